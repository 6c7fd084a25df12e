/*
 * Shows the user's saved downloads as a newest-first list and keeps it current while downloads
 * run. Rows come from LitePal DownloadsTable records, each merged with PRDownloader's live status
 * into a DownloadPOJO that DownloadsAdapter draws. EventBus events, received only between onStart
 * and onStop, add new items, toggle select-all, delete flagged rows and start or stop a
 * main-thread timer that redraws the list every second. onCreateView must build the adapter before
 * loading rows, because the loader hands its list to that adapter. Long-press actions act on
 * whichever row DownloadsAdapter last recorded in its static SELECTED_ID, SELECTED_PATH and
 * SELECTED_POSITION fields.
 */
package com.teldevex.videodownloaderfacebook.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.downloader.Status;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.teldevex.videodownloaderfacebook.Adapters.DownloadsAdapter;
import com.teldevex.videodownloaderfacebook.Events.IncreaseDeleteSelectedCount;
import com.teldevex.videodownloaderfacebook.Events.NewDownloadItemInserted;
import com.teldevex.videodownloaderfacebook.Events.PerformDeleteMultipleItems;
import com.teldevex.videodownloaderfacebook.Events.SelectAllToDelete;
import com.teldevex.videodownloaderfacebook.Events.StartNotifyDownloadingDataChanged;
import com.teldevex.videodownloaderfacebook.Events.StopNotifyDownloadingDataChanged;
import com.teldevex.videodownloaderfacebook.MainActivity;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.NewVideoPlayer2Activity;
import com.teldevex.videodownloaderfacebook.POJO.DownloadPOJO;
import com.teldevex.videodownloaderfacebook.R;
import com.teldevex.videodownloaderfacebook.Utils.ArrayListHandler;
import com.teldevex.videodownloaderfacebook.Utils.CustomDialog;
import com.teldevex.videodownloaderfacebook.Utils.FileManager;
import com.teldevex.videodownloaderfacebook.Utils.MrHelper;
import com.teldevex.videodownloaderfacebook.Utils.OnLoadMoreListener;
import com.teldevex.videodownloaderfacebook.Utils.TST;
import com.teldevex.videodownloaderfacebook.Utils.WrapContentLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class DownloadsFragment extends BaseFragment {
    /**
     * The ad this fragment is waiting for; onAdLoaded compares each loaded ad against it and
     * ignores any other.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    private final String TAG = "HomeFragment";

    public DownloadsFragment() {
    }

    /**
     * Registering here means events posted while the fragment is stopped are not delivered, since
     * no subscriber is sticky; by this point onCreateView has already set up the adapter and timer
     * that the handlers use.
     */
    @Override
    public void onStart() {
        Log.d("EVENTBUS", "Register ");
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView because both the row loader and the new-item
        // handler call showView on it.
        mrHelper = new MrHelper(getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onNewDownloadItemInserted(NewDownloadItemInserted event) {
        // Looks up the stored record by id and path, merges in PRDownloader's live status, and
        // puts it at the top unless a row with the same download id is already listed, so repeated
        // events for one download add only one row.
        Log.e("EVENT_RECEIVED", "" + event.getDownloadId());
        DownloadsTable downloadsTable = arrayListHandler.get(event.getDownloadId(), event.getDownloadPath());
        Status status = PRDownloader.getStatus(downloadsTable.getDownloadId());

        long total_downloaded = downloadsTable.getCurrentBytes();
        long total_size = downloadsTable.getTotalBytes();

        // The refresh timer and select-all compare this text against "Downloading".
        String download_status = MrHelper.getStatusString(status);

        DownloadPOJO downloadPOJO = new DownloadPOJO();
        downloadPOJO.setPath(downloadsTable.getPath());
        downloadPOJO.setUrl(downloadsTable.getUrl());
        downloadPOJO.setThumbnail(downloadsTable.getThumbnail());
        downloadPOJO.setId(downloadsTable.getDownloadId());
        downloadPOJO.setStatus(download_status);
        downloadPOJO.setName(downloadsTable.getName());
        // Byte counts are stored in the row as decimal strings, e.g. 1048576 becomes "1048576".
        downloadPOJO.setTotalDownloaded(total_downloaded + "");
        downloadPOJO.setTotalSize(total_size + "");

        boolean insert_new_item = true;
        for (DownloadPOJO d : downloadsArrayList)
            if (d.getId() == downloadsTable.getDownloadId()) {
                insert_new_item = false;
                break;
            }

        if (insert_new_item) {
            downloadsArrayList.add(0, downloadPOJO);
            // Inserting at index 0 and scrolling there shows the newest download on top, in the
            // same order the reversed full load gives.
            downloadsAdapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
            // Restarts the timer with its tick count back at 0, so the new row gets at least four
            // redraws.
            postNotifyDownloadingDataChanged();
        }

        // Any non-empty list brings the list view back in place of the no-data view shown by an
        // empty load.
        if (downloadsArrayList.size() != 0) {
            Log.e("SHOW VIEW", "NO DATA FOUND");
            mrHelper.showView("recycler_view", mainView);
        }
        Log.e("DOWNLOADING STATUS", downloadPOJO.getStatus());
    }

    /**
     * Root of the inflated layout; the ad container and the list and no-data views are looked up
     * from it.
     */
    View mainView;
    /**
     * Set by the first postNotifyDownloadingDataChanged, which setUpRecyclerView calls, so it is
     * non-null once onCreateView has run.
     */
    Handler timerHandler;
    private Runnable timerRunnable;
    /**
     * Ticks since the timer was last started; the runnable may stop only after it passes 3.
     */
    private int loop = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_downloads, container, false);
        // Used only to delay the load-more reset.
        handler = new Handler();
        // The timer started in setUpRecyclerView reads this field on each tick, so it must exist
        // before that call; the loader then replaces it.
        downloadsArrayList = new ArrayList<>();
        setUpRecyclerView(mainView);
        REFRESH_NOW = true;
        setUpDownloadsFileList();
        // Requested last, so the ad arrives asynchronously after the list is already on screen.
        loadNativeAd();
        return mainView;
    }

    private void loadNativeAd() {
        // The placement id comes from a string resource; the listener below only logs, apart from
        // onAdLoaded.
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.fb_native_banner_downloads));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad this fragment is currently waiting for
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Loading is asynchronous; the result reaches the listener, not the caller.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the banner views for a loaded ad inside the layout's ad container and hands them to
     * the ad for click tracking.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        nativeAdLayout = mainView.findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching, then added by hand to the container.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);


        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mActivity, nativeBannerAd, nativeAdLayout);
        // Emptied first so the options view is the only child, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not
        // shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The icon view goes in as the ad's icon; only the title and button respond to clicks.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    /**
     * Rebuilds the whole list from storage, used on first display, after bulk delete and after a
     * single delete. The list is a new instance, so every row starts unflagged.
     */
    public void setUpDownloadsFileList() {
        // Reads every stored row with no filter on each call.
        List<DownloadsTable> downloadsTables = LitePal.findAll(DownloadsTable.class);

        downloadsArrayList = new ArrayList<>();

        for (DownloadsTable downloadsTable : downloadsTables) {
            // Status is queried per row from PRDownloader, while byte counts come from the stored
            // record.
            Status status = PRDownloader.getStatus(downloadsTable.getDownloadId());

            long total_downloaded = downloadsTable.getCurrentBytes();
            long total_size = downloadsTable.getTotalBytes();

            String download_status = MrHelper.getStatusString(status);

            DownloadPOJO downloadPOJO = new DownloadPOJO();
            downloadPOJO.setPath(downloadsTable.getPath());
            downloadPOJO.setUrl(downloadsTable.getUrl());
            downloadPOJO.setThumbnail(downloadsTable.getThumbnail());
            downloadPOJO.setId(downloadsTable.getDownloadId());
            downloadPOJO.setStatus(download_status);
            downloadPOJO.setName(downloadsTable.getName());
            downloadPOJO.setTotalDownloaded(total_downloaded + "");
            downloadPOJO.setTotalSize(total_size + "");

            downloadsArrayList.add(downloadPOJO);
        }

        // Reversed so that the last stored rows are shown first, matching the insert-at-0 in
        // onNewDownloadItemInserted.
        Collections.reverse(downloadsArrayList);

        // The adapter gets the new list object; notifyDataSetChanged then redraws every row.
        downloadsAdapter.setFeedList(downloadsArrayList, mActivity);
        downloadsAdapter.notifyDataSetChanged();
        // Nothing is selected in the new list, so Select all starts over and the count is retaken.
        MainActivity.SELECT_ALL_TO_DELETE = false;
        // Calls the subscriber directly; with no flagged rows the count becomes 0, so in delete
        // mode the title reads "0 Selected".
        increaseDeleteSelectedCount(new IncreaseDeleteSelectedCount());

        // An empty result shows the no-data view; the list view is brought back in
        // onNewDownloadItemInserted.
        if (downloadsArrayList.size() == 0) {
            Log.e("SHOW VIEW", "NO DATA FOUND");
            mrHelper.showView("no_data_found", mainView);
        }
    }

    DownloadsAdapter downloadsAdapter;

    /**
     * Long-press on the list opens the context menu via registerForContextMenu. The load-more
     * callback fetches nothing: after 2000 ms it only calls setLoaded on the adapter.
     */
    private void setUpRecyclerView(View mainView) {
        recyclerView = mainView.findViewById(R.id.rv_downloads);

        registerForContextMenu(recyclerView);
        wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        downloadsAdapter = new DownloadsAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(downloadsAdapter);
        downloadsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadsAdapter.setLoaded();
                    }
                }, 2000);
            }
        });
        // Starts the one-second refresh as soon as the list exists.
        postNotifyDownloadingDataChanged();
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void selectAllToDelete(SelectAllToDelete event) {
        MainActivity.SELECT_ALL_TO_DELETE = !MainActivity.SELECT_ALL_TO_DELETE;
        for (DownloadPOJO downloadPOJO : downloadsArrayList) {
            if (!downloadPOJO.getStatus().equals("Downloading")) {
                int position = downloadsArrayList.indexOf(downloadPOJO);
                downloadsArrayList.get(position).setDelete(MainActivity.SELECT_ALL_TO_DELETE);
            }
        }
        downloadsAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void performDeleteMultipleItems(PerformDeleteMultipleItems event) {
        for (DownloadPOJO downloadPOJO : downloadsArrayList) {
            if (downloadPOJO.isDelete()) {
                arrayListHandler.remove(downloadPOJO.getId());
            }
        }
        setUpDownloadsFileList();
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void startNotifyDownloadingDataChanged(StartNotifyDownloadingDataChanged event) {
        if (!MainActivity.SHOW_DELETE_MENU) {
            // Leaving delete mode drops the selection, so the mode starts again with none.
            MainActivity.SELECT_ALL_TO_DELETE = false;
            for (DownloadPOJO downloadPOJO : downloadsArrayList)
                downloadPOJO.setDelete(false);
        }
        downloadsAdapter.notifyDataSetChanged();
        postNotifyDownloadingDataChanged();
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void stopNotifyDownloadingDataChanged(StopNotifyDownloadingDataChanged event) {
        unPostNotifyDownloadingDataChanged();
    }

    public void unPostNotifyDownloadingDataChanged() {
        downloadsAdapter.notifyDataSetChanged();
        // Removes only callbacks queued on the current handler with the current runnable.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Each call cancels the earlier refresh, then makes a new Handler and Runnable and resets the
     * loop counter to 0.
     */
    public void postNotifyDownloadingDataChanged() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        // Bound to the main looper, so each tick touches the adapter on the UI thread.
        timerHandler = new Handler(Looper.getMainLooper());
        loop = 0;

        // Refresh the list every second while downloads are running, at least a few times
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // loop is a field, reset by each new postNotifyDownloadingDataChanged call.
                loop++;
                // Counts rows whose stored status text is "Downloading"; in this class that text
                // is set only when rows are built.
                int total = 0;
                for (DownloadPOJO downloadPOJO : downloadsArrayList)
                    if (downloadPOJO.getStatus().equals("Downloading"))
                        total++;

                downloadsAdapter.notifyDataSetChanged();

                // With no downloads the timer runs at 1, 2, 3 and 4 seconds and stops on the
                // fourth tick, where loop is 4; while any row reads "Downloading" it keeps
                // repeating every 1000 ms.
                if (total == 0 && loop > 3)
                    timerHandler.removeCallbacks(this);
                else
                    timerHandler.postDelayed(this, 1000);

                Log.e("DOWNLOADING DATA", "\nHANDLER TOTAL : " + total);
                Log.e("DOWNLOADS FRAGMENT", "HANDLER " + loop);
            }
        };

        // The first tick comes one second after the call, not immediately.
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("EVENTBUS", "Unregister");
        // After this, add, delete and refresh events are no longer delivered to this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The refresh holds this view; it ends with it.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.context_menu_downloads, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns true for every item, so the click is consumed even for ids runContextMenu does
        // not handle.
        runContextMenu(item.getItemId());
        return true;
    }

    ContextMenu contextMenu;
    MrHelper mrHelper;
    RecyclerView recyclerView;
    WrapContentLinearLayoutManager wrapContentLinearLayoutManager;
    private boolean PAGINATION = false;
    private String NEXT_PAGE_URL = "";
    private boolean REFRESH_NOW = false;
    protected Handler handler;
    /**
     * The displayed rows, newest first; replaced wholesale on every reload, so the adapter must be
     * given each new instance.
     */
    ArrayList<DownloadPOJO> downloadsArrayList;

    /**
     * Handles Delete, Share and Open for the row last recorded by DownloadsAdapter.
     */
    private void runContextMenu(int id) {
        switch (id) {
            case R.id.action_delete:
                // Reset before each dialog; the file on disk is removed only when this is true at
                // the moment Yes is pressed.
                source_file_delete = false;
                Drawable drawable = getResources().getDrawable(R.drawable.ic_delete);
                CustomDialog customDialog = new CustomDialog((AppCompatActivity) getActivity(), "Are you sure to delete?", "Yes", "No", drawable) {
                    @Override
                    protected void onButtonClickListener(View v) {
                        switch (v.getId()) {
                            case R.id.btn_cd_yes:
                                // Matches on the numeric id; findFirst returns null when no record
                                // has it, and then only the list is touched.
                                DownloadsTable downloadsTable = LitePal.where("downloadId = " + DownloadsAdapter.SELECTED_ID).findFirst(DownloadsTable.class);
                                if (downloadsTable != null) {
                                    if (source_file_delete) {
                                        new FileManager(getContext()).deleteFile(downloadsTable.getPath());
                                    }
                                    arrayListHandler.remove(downloadsTable.getDownloadId());
                                }
                                // Removes by the recorded position; a stale position throws, which
                                // is caught and shown as a short message.
                                try {
                                    downloadsArrayList.remove(DownloadsAdapter.SELECTED_POSITION);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    TST.normal("Index not found!");
                                }
                                Log.e("SIZE", "" + downloadsArrayList.size());
                                if (downloadsAdapter != null) {
                                    // The reload builds the list from storage again, replacing the
                                    // one edited just above.
                                    downloadsArrayList = new ArrayList<>();
                                    setUpDownloadsFileList();
                                }
                                downloadsAdapter.notifyDataSetChanged();
                                break;
                            case R.id.btn_cd_no:
                                break;
                        }
                    }
                };
                // The dialog can only close through Yes or No.
                customDialog.setCancelable(false);
                customDialog.show();
                break;
            case R.id.action_share:
                // The record is found by the selected id and path, and its file path goes to the
                // share flow.
                DownloadsTable downloadsTable_share = arrayListHandler.get(DownloadsAdapter.SELECTED_ID, DownloadsAdapter.SELECTED_PATH);
                Log.e("PATH", downloadsTable_share.getPath());
                shareVideo("Title", downloadsTable_share.getPath());
                break;
            case R.id.action_open:
                DownloadsTable downloadsTable_open = arrayListHandler.get(DownloadsAdapter.SELECTED_ID, DownloadsAdapter.SELECTED_PATH);
                MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
                Log.e("PATH", downloadsTable_open.getPath());
                String extension = downloadsTable_open.getPath();
                // The extension keeps its dot, e.g. "/x/clip.mp4" gives ".mp4"; a path with no dot
                // makes lastIndexOf return -1, and substring(-1) throws.
                extension = extension.substring(extension.lastIndexOf("."));
                Log.e("EXTENSION", extension);
                String mimeType = mimeMap.getMimeTypeFromExtension(extension);
                Log.e("MIMETYPE", "" + mimeType);
                Uri uri = FileProvider.getUriForFile(mActivity, "com.teldevex.videodownloaderfacebook.provider", new File(downloadsTable_open.getPath()));

                Intent videoPlayer = new Intent(getActivity(), NewVideoPlayer2Activity.class);
                // The player receives the raw file path under the "videofilename" extra.
                videoPlayer.putExtra("videofilename", downloadsTable_open.getPath());
                startActivity(videoPlayer);
                break;
        }
    }

    /**
     * One per fragment; used to fetch and remove records by download id.
     */
    ArrayListHandler arrayListHandler = new ArrayListHandler();
    private boolean source_file_delete = false;

    /**
     * Static, so other classes can read the count from the last recount.
     */
    public static int DELETE_SELECTED_COUNT = 0;

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void increaseDeleteSelectedCount(IncreaseDeleteSelectedCount increaseDeleteSelectedCount) {
        // Assumes the host activity is an AppCompatActivity with a support action bar.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        int total = 0;
        for (DownloadPOJO downloadPOJO : downloadsArrayList)
            if (downloadPOJO.isDelete())
                total++;
        DELETE_SELECTED_COUNT = total;
        // Outside delete mode the toolbar keeps the app name.
        if (MainActivity.SHOW_DELETE_MENU)
            ab.setTitle(total + " Selected");
    }

    public void shareVideo(String videoTitle, final String filePath) {
        // Scans the file first so the media store provides a content Uri for the share; if the
        // scan fails that Uri is null and the intent carries no stream.
        MediaScannerConnection.scanFile(getActivity(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The type is fixed to video/mp4 whatever the file's extension; the title fills
                // both subject and title extras.
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
                shareIntent.putExtra(Intent.EXTRA_TITLE, videoTitle);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_this_video)));
            }
        });
    }
}
