/*
 * Shows the downloads list in a RecyclerView, taking each row's status, sizes, progress and icon
 * from the DownloadsTable record that ArrayListHandler returns for the row's id and path, not from
 * the DownloadPOJO alone. setFeedList swaps in a list and attaches a scroll listener that asks an
 * OnLoadMoreListener for more rows near the end; the caller must call setLoaded after each page,
 * or no further page is requested. Row controls read the position, id and path back from the row's
 * text views, which are filled during binding, and copy them into the static SELECTED_* fields.
 * Pause and resume update the saved record and drive PRDownloader, while checkbox changes post
 * events on the default EventBus. Share scans the file into MediaStore before opening a chooser,
 * and two static helpers map a media Uri to its MediaStore id and thumbnail path.
 */
package com.teldevex.videodownloaderfacebook.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.downloader.Status;
import com.teldevex.videodownloaderfacebook.Events.IncreaseDeleteSelectedCount;
import com.teldevex.videodownloaderfacebook.Events.StartNotifyDownloadingDataChanged;
import com.teldevex.videodownloaderfacebook.MainActivity;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.NewVideoPlayer2Activity;
import com.teldevex.videodownloaderfacebook.POJO.DownloadPOJO;
import com.teldevex.videodownloaderfacebook.R;
import com.teldevex.videodownloaderfacebook.Utils.ArrayListHandler;
import com.teldevex.videodownloaderfacebook.Utils.MrColor;
import com.teldevex.videodownloaderfacebook.Utils.MrHelper;
import com.teldevex.videodownloaderfacebook.Utils.MrPRDownloader;
import com.teldevex.videodownloaderfacebook.Utils.OnLoadMoreListener;
import com.teldevex.videodownloaderfacebook.Utils.TST;
import com.teldevex.videodownloaderfacebook.Utils.WrapContentLinearLayoutManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DownloadsAdapter extends RecyclerView.Adapter {

    /**
     * Written by the checkbox, share, row-tap and long-press handlers from the touched row's text
     * views. Being static, they are shared by every adapter instance and keep the last row touched
     * until another handler overwrites them.
     */
    public static String SELECTED_PATH;
    public static int SELECTED_ID;
    public static int SELECTED_POSITION;
    /**
     * Column projections used only by the two static MediaStore helpers at the end of the class.
     */
    public static String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA };
    public static String[] mediaColumns = { MediaStore.Video.Media._ID };
    /**
     * View types returned by getItemViewType: a null list entry gets the progress footer
     * (VIEW_PROG), and any other entry gets a download row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true as soon as the scroll listener asks for more rows, and cleared only by
     * setLoaded. While it is true, scrolling requests nothing further.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * With 20 items, the next page is requested once the last visible position reaches 15, since
     * 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    /**
     * Holds the caller's list itself, not a copy, so the setStatus and setDelete calls made here
     * are visible to the caller, and the caller's changes show here.
     */
    private ArrayList<DownloadPOJO> feedList = new ArrayList<>();
    private Context mContext;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private String TYPE = "";
    private long old_downloaded = 0;

    /**
     * Keeps the RecyclerView so that setFeedList can wire paging to its layout manager. No scroll
     * listener exists until setFeedList runs.
     */
    public DownloadsAdapter(Context context, RecyclerView mRecyclerView) {
        mContext = context;

        inflater = LayoutInflater.from(context);
        recyclerView = mRecyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called once the requested rows have been added. Otherwise loading stays true and the
     * scroll listener never asks for another page.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Paging is attached only when the layout manager is a WrapContentLinearLayoutManager. With
     * any other manager, the list is still replaced but nothing requests more rows. The context
     * passed here replaces the one given to the constructor and is the one later used for
     * drawables, dialogs and intents.
     */
    public void setFeedList(ArrayList<DownloadPOJO> feedList, final Context context) {
        this.feedList = feedList;
        mContext = context;
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            final WrapContentLinearLayoutManager linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            // One paging listener at a time: the one an earlier list added goes first.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    totalItemCount = linearLayoutManager.getItemCount();

                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Fires at most once per loading cycle, because loading is set right after the
                    // call even when no listener is registered. With no listener, checking stops
                    // until setLoaded is called.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
        // Asks the RecyclerView to rebind positions 0 through size minus 1 of the new list.
        notifyItemRangeChanged(0,feedList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_download_item, parent, false);
            vh = new DownloadsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_progressbar_item, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DownloadsViewHolder) {
            final DownloadPOJO pojo = feedList.get(position);

            final DownloadsViewHolder downloadsViewHolder = (DownloadsViewHolder) holder;

            // The position, id and path are written into the row's text views because the handlers
            // in DownloadsViewHolder read them back, parsing position and id with
            // Integer.parseInt. These views must be set before setChecked runs at the end of this
            // method.
            downloadsViewHolder.tv_custom_row_download_item_position.setText("" + position);
            downloadsViewHolder.tv_custom_row_download_item_id.setText("" + pojo.getId());
            downloadsViewHolder.tv_custom_row_download_item_path.setText(pojo.getPath());
            downloadsViewHolder.tv_custom_row_download_item_url.setText(pojo.getUrl());
            downloadsViewHolder.tv_custom_row_download_item_name.setText(pojo.getName());

            ArrayListHandler alh = new ArrayListHandler();
            // The record is looked up by id and path on every bind. Bytes, type, thumbnail and
            // flags all come from it, so a row reflects the saved record rather than stale values
            // in the POJO.
            DownloadsTable downloadsTable = alh.get(pojo.getId(),pojo.getPath());
            long downloaded = alh.get(pojo.getId(),pojo.getPath()).getCurrentBytes();
            long total = alh.get(pojo.getId(),pojo.getPath()).getTotalBytes();
            String status_text = downloadsTable.getCustomStatus();

            // Copies the record's status text into the list item, so feedList carries the status
            // as of the last bind.
            feedList.get(position).setStatus(status_text);

            String thumbnail_uri = alh.get(pojo.getId(),pojo.getPath()).getThumbnail();

            // A thumbnail file is loaded only for records of type "video" that have a thumbnail
            // path. Type "audio" gets the music icon, and any other type, including null, gets the
            // generic download icon.
            if(thumbnail_uri != null && "video".equals(downloadsTable.getType())) {
                File thumbnailFile = new File(thumbnail_uri);
                Picasso.get().load(thumbnailFile).into(downloadsViewHolder.imgv_custom_row_download_item_photo);
            } else if(downloadsTable.getType() != null) {
                if(downloadsTable.getType().equals("audio")) {
                    downloadsViewHolder.imgv_custom_row_download_item_photo.setImageDrawable(mContext.getDrawable(R.drawable.ic_music));
                } else {
                    downloadsViewHolder.imgv_custom_row_download_item_photo.setImageDrawable(mContext.getDrawable(R.drawable.ic_download_vector));
                }
            } else {
                downloadsViewHolder.imgv_custom_row_download_item_photo.setImageDrawable(mContext.getDrawable(R.drawable.ic_download_vector));
            }

            Log.e("DOWNLOADSADAPTER status",status_text);

            // Completed rows put the total size into the status view and hide the separate size,
            // progress and pause views. SHOW_DELETE_MENU then decides whether the share button or
            // the selection checkbox is shown, never both.
            if(downloadsTable.isCompleted()) {
                downloadsViewHolder.tv_custom_row_download_item_status.setTextColor(MrColor.BLACK);

                downloadsViewHolder.ll_custom_row_download_item_photo_downloaded.setVisibility(View.VISIBLE);
                downloadsViewHolder.ll_custom_row_download_item_photo_downloading.setVisibility(View.GONE);

                // COMPLETED STATUS - SHARE thingy
                String total_size = MrPRDownloader.getFileSizeString(total);
                downloadsViewHolder.tv_custom_row_download_item_status.setText(total_size);

                downloadsViewHolder.tv_custom_row_download_item_total_size.setVisibility(View.GONE);
                downloadsViewHolder.tv_custom_row_download_item_total_downloaded.setVisibility(View.GONE);
                downloadsViewHolder.pb_custom_row_download_item_progress_bar.setVisibility(View.GONE);
                downloadsViewHolder.imgv_custom_row_download_pause_resume.setVisibility(View.GONE);
                downloadsViewHolder.imgv_custom_row_download_share.setVisibility(View.VISIBLE);

                if (MainActivity.SHOW_DELETE_MENU) {
                    downloadsViewHolder.imgv_custom_row_download_share.setVisibility(View.GONE);
                    downloadsViewHolder.cb_custom_row_download_select.setVisibility(View.VISIBLE);
                } else {
                    downloadsViewHolder.cb_custom_row_download_select.setVisibility(View.GONE);
                    downloadsViewHolder.imgv_custom_row_download_share.setVisibility(View.VISIBLE);
                }
            } else if(!status_text.equals("Invalid Status")) {
                // Reached by any unfinished record whose status text is not "Invalid Status". That
                // exact text is the only thing that sends a row to the Failed branch.
                downloadsViewHolder.tv_custom_row_download_item_status.setTextColor(MrColor.BLACK);

                downloadsViewHolder.ll_custom_row_download_item_photo_downloading.setVisibility(View.VISIBLE);
                downloadsViewHolder.ll_custom_row_download_item_photo_downloaded.setVisibility(View.GONE);

                // IN PROGRESS AND OTHER STATUSES

                downloadsViewHolder.tv_custom_row_download_item_total_size.setVisibility(View.VISIBLE);
                downloadsViewHolder.tv_custom_row_download_item_total_downloaded.setVisibility(View.VISIBLE);
                downloadsViewHolder.pb_custom_row_download_item_progress_bar.setVisibility(View.VISIBLE);
                downloadsViewHolder.imgv_custom_row_download_pause_resume.setVisibility(View.VISIBLE);
                downloadsViewHolder.imgv_custom_row_download_share.setVisibility(View.GONE);

                // Only a download that is not started can be picked for deletion, and only while
                // the delete menu is showing.
                if(!downloadsTable.isStarted()) {
                    if (MainActivity.SHOW_DELETE_MENU) {
                        downloadsViewHolder.cb_custom_row_download_select.setVisibility(View.VISIBLE);
                    } else {
                        downloadsViewHolder.cb_custom_row_download_select.setVisibility(View.GONE);
                    }
                } else {
                    // A running download is never offered for deletion, whatever the holder showed.
                    downloadsViewHolder.cb_custom_row_download_select.setVisibility(View.GONE);
                }

                downloadsViewHolder.tv_custom_row_download_item_status.setText(status_text);

                String total_size = MrPRDownloader.getFileSizeString(total);
                downloadsViewHolder.tv_custom_row_download_item_total_size.setText("");
                // The "-0.00 KB" result is treated as an unknown size and shown as blank.
                if (total_size.equals("-0.00 KB")) {
                    downloadsViewHolder.tv_custom_row_download_item_total_size.setText("");
                } else {
                    downloadsViewHolder.tv_custom_row_download_item_total_size.setText(total_size);
                }

                String downloaded_size = MrPRDownloader.getFileSizeString(downloaded);
                if (downloaded_size.equals("-0.00 KB")) {
                    downloadsViewHolder.tv_custom_row_download_item_total_downloaded.setText("");
                } else {
                    downloadsViewHolder.tv_custom_row_download_item_total_downloaded.setText(downloaded_size);
                }

                // Percent is downloaded divided by one hundredth of total: total 5,000,000 gives
                // onePercent = 50,000, and 1,250,000 downloaded gives 25. When total is under 100
                // bytes, onePercent is 0 and the bar stays at 0 instead of dividing by zero.
                long onePercent = total / 100;

                long calculated_progress = 0;
                if (onePercent != 0) {
                    // CALCULATED PROGRESS
                    calculated_progress = (downloaded / onePercent);
                }

                // Progress is set from the whole-percent value computed above, cast to int.
                downloadsViewHolder.pb_custom_row_download_item_progress_bar.setProgress((int) calculated_progress);

                // The icon shows the action a tap will take: the resume icon while paused, and the
                // pause icon otherwise.
                if(downloadsTable.isPaused()) {
                    downloadsViewHolder.imgv_custom_row_download_pause_resume.setBackground(mContext.getDrawable(R.drawable.ic_resume));
                } else {
                    downloadsViewHolder.imgv_custom_row_download_pause_resume.setBackground(mContext.getDrawable(R.drawable.ic_pause));
                }

                // A row paused through this adapter is saved as not started, so in delete mode it
                // shows its checkbox in place of this control. A running row keeps its pause
                // control and shows no checkbox.
                if (MainActivity.SHOW_DELETE_MENU && downloadsTable.isPaused()) {
                    downloadsViewHolder.imgv_custom_row_download_pause_resume.setVisibility(View.GONE);
                } else {
                    downloadsViewHolder.imgv_custom_row_download_pause_resume.setVisibility(View.VISIBLE);
                }
            } else {
                // FAILED STATUS

                downloadsViewHolder.tv_custom_row_download_item_status.setText("Failed");
                // The failed layout shows only the red "Failed" text, plus the checkbox in delete
                // mode.
                downloadsViewHolder.tv_custom_row_download_item_status.setTextColor(MrColor.RED);

                downloadsViewHolder.tv_custom_row_download_item_total_size.setVisibility(View.GONE);
                downloadsViewHolder.tv_custom_row_download_item_total_downloaded.setVisibility(View.GONE);
                downloadsViewHolder.pb_custom_row_download_item_progress_bar.setVisibility(View.GONE);
                downloadsViewHolder.imgv_custom_row_download_pause_resume.setVisibility(View.GONE);
                if (MainActivity.SHOW_DELETE_MENU) {
                    downloadsViewHolder.cb_custom_row_download_select.setVisibility(View.VISIBLE);
                } else {
                    downloadsViewHolder.cb_custom_row_download_select.setVisibility(View.GONE);
                }

            }

            // A CheckBox fires its OnCheckedChangeListener when setChecked changes its state.
            // Rebinding a recycled holder whose check differs from pojo.isDelete() therefore runs
            // the constructor's listener: it resets SELECTED_* from the text views set above,
            // writes the same flag back and posts IncreaseDeleteSelectedCount.
            downloadsViewHolder.cb_custom_row_download_select.setChecked(pojo.isDelete());
            Log.e("DOWNLOAD ADAPTER DELETE", pojo.isDelete() + "");

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in feedList marks the place of the loading footer.
        int response = feedList.get(position) != null ? VIEW_ITEM : VIEW_PROG;

        Log.d("POSITION NEXT", "position : " + position + " result : " + response);

        return response;
    }

    @Override
    public int getItemCount() {
        // The count includes any null footer entries, since it is simply the list size.
        return feedList.size();
    }

    /**
     * Holder for the loading footer row, which shows only a spinner.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * An inner class so its handlers can reach feedList and mContext. Listeners are attached once
     * per holder and find their row at tap time through the text views, not through a captured
     * position, so they follow whatever row the holder was last bound to.
     */
    public class DownloadsViewHolder extends RecyclerView.ViewHolder {
        TextView
                tv_custom_row_download_item_position,
                tv_custom_row_download_item_id,
                tv_custom_row_download_item_path,
                tv_custom_row_download_item_url,
                tv_custom_row_download_item_name,
                tv_custom_row_download_item_status,
                tv_custom_row_download_item_total_downloaded,
                tv_custom_row_download_item_total_size;
        ProgressBar pb_custom_row_download_item_progress_bar;
        ImageView imgv_custom_row_download_pause_resume;
        ImageView imgv_custom_row_download_item_photo;
        ImageView imgv_custom_row_download_share;
        CheckBox
                cb_custom_row_download_select;
        LinearLayout
                ll_custom_row_download_item_photo_downloaded,
                ll_custom_row_download_item_photo_downloading,
                ll_custom_row_download_item_one_third;

        public DownloadsViewHolder(View view) {
            super(view);

            tv_custom_row_download_item_position = view.findViewById(R.id.tv_custom_row_download_item_position);
            tv_custom_row_download_item_id = view.findViewById(R.id.tv_custom_row_download_item_id);
            tv_custom_row_download_item_path = view.findViewById(R.id.tv_custom_row_download_item_path);
            tv_custom_row_download_item_url = view.findViewById(R.id.tv_custom_row_download_item_url);
            tv_custom_row_download_item_name = view.findViewById(R.id.tv_custom_row_download_item_name);
            tv_custom_row_download_item_status = view.findViewById(R.id.tv_custom_row_download_item_status);
            tv_custom_row_download_item_total_downloaded = view.findViewById(R.id.tv_custom_row_download_item_total_downloaded);
            tv_custom_row_download_item_total_size = view.findViewById(R.id.tv_custom_row_download_item_total_size);
            pb_custom_row_download_item_progress_bar = view.findViewById(R.id.pb_custom_row_download_item_progress_bar);
            imgv_custom_row_download_pause_resume = view.findViewById(R.id.imgv_custom_row_download_pause_resume);
            imgv_custom_row_download_share = view.findViewById(R.id.imgv_custom_row_download_share);
            imgv_custom_row_download_item_photo = view.findViewById(R.id.imgv_custom_row_download_item_photo);
            cb_custom_row_download_select = view.findViewById(R.id.cb_custom_row_download_select);
            ll_custom_row_download_item_photo_downloaded = view.findViewById(R.id.ll_custom_row_download_item_photo_downloaded);
            ll_custom_row_download_item_photo_downloading = view.findViewById(R.id.ll_custom_row_download_item_photo_downloading);
            ll_custom_row_download_item_one_third = view.findViewById(R.id.ll_custom_row_download_item_one_third);

            cb_custom_row_download_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Stores the new flag in feedList at the parsed position, which must still
                    // index the list that was bound. IncreaseDeleteSelectedCount is posted both
                    // when the box is checked and when it is unchecked.
                    SELECTED_POSITION = Integer.parseInt(tv_custom_row_download_item_position.getText().toString());
                    SELECTED_ID = Integer.parseInt(tv_custom_row_download_item_id.getText().toString());
                    SELECTED_PATH = tv_custom_row_download_item_path.getText().toString();
                    feedList.get(SELECTED_POSITION).setDelete(b);

                    EventBus.getDefault().post(new IncreaseDeleteSelectedCount());
                }
            });

            imgv_custom_row_download_pause_resume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The saved record decides the action. A paused record is resumed. Otherwise
                    // the row is paused only if PRDownloader's status, as MrHelper renders it, is
                    // "Downloading"; any other status makes the tap do nothing.
                    int id = Integer.parseInt(tv_custom_row_download_item_id.getText().toString());
                    String path = tv_custom_row_download_item_path.getText().toString();
                    Status status = PRDownloader.getStatus(id);
                    ArrayListHandler alh = new ArrayListHandler();
                    DownloadsTable downloadsTable = alh.get(id,path);

                    Log.e("DOWNLOADS ADAPTER", MrHelper.getStatusString(status));

                    if(downloadsTable.isPaused()) {
                        TST.normal("Download Resumed");
                        imgv_custom_row_download_pause_resume.setBackground(mContext.getDrawable(R.drawable.ic_pause));

                        // UPDATE DATABASE
                        downloadsTable.setStarted(true);
                        downloadsTable.setPaused(false);
                        downloadsTable.save();

                        MrPRDownloader mrPRDownloader = new MrPRDownloader(mContext);
                        mrPRDownloader.download(downloadsTable);

                        // NOTIFY THE DOWNLOADS ADAPTER
                        EventBus.getDefault().post(new StartNotifyDownloadingDataChanged());
                    } else if(MrHelper.getStatusString(status).equals("Downloading")) {
                        TST.normal("Download Paused");
                        imgv_custom_row_download_pause_resume.setBackground(mContext.getDrawable(R.drawable.ic_resume));

                        // The paused state is saved before PRDownloader.pause is called. A later
                        // tap therefore goes down the resume branch, whatever the downloader
                        // reports.
                        downloadsTable.setStarted(false);
                        downloadsTable.setPaused(true);
                        downloadsTable.save();

                        PRDownloader.pause(id);
                    }
                }
            });

            imgv_custom_row_download_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the selection like the other handlers, but shares the path stored in
                    // the record rather than the path text shown in the row.
                    SELECTED_POSITION = Integer.parseInt(tv_custom_row_download_item_position.getText().toString());
                    SELECTED_ID = Integer.parseInt(tv_custom_row_download_item_id.getText().toString());
                    SELECTED_PATH = tv_custom_row_download_item_path.getText().toString();

                    DownloadsTable downloadsTable = new ArrayListHandler().get(SELECTED_ID,SELECTED_PATH);

                    Log.e("PATH", downloadsTable.getPath());

                    shareVideo(
                            "Title",
                            downloadsTable.getPath()
                    );
                }
            });

            ll_custom_row_download_item_one_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In delete mode, a tap on this area toggles the checkbox through
                    // performClick, which runs the checked-change listener above. Otherwise the
                    // record's path is passed to the player under the extra "videofilename".
                    if (MainActivity.SHOW_DELETE_MENU) {
                        cb_custom_row_download_select.performClick();
                    } else {
                        SELECTED_POSITION = Integer.parseInt(tv_custom_row_download_item_position.getText().toString());
                        SELECTED_ID = Integer.parseInt(tv_custom_row_download_item_id.getText().toString());
                        SELECTED_PATH = tv_custom_row_download_item_path.getText().toString();

                        DownloadsTable downloadsTable = new ArrayListHandler().get(SELECTED_ID,SELECTED_PATH);

                        if(downloadsTable != null) {
                            Intent intent = new Intent(mContext, NewVideoPlayer2Activity.class);
                            intent.putExtra("videofilename", downloadsTable.getPath());
                            mContext.startActivity(intent);
                        } else {
                            TST.normal("Null value provided");
                        }
                    }
                }
            });

            // A long-press selects the row like a click and returns false, so the context menu
            // registered on the RecyclerView opens.
            ll_custom_row_download_item_one_third.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    SELECTED_POSITION = Integer.parseInt(tv_custom_row_download_item_position.getText().toString());
                    SELECTED_ID = Integer.parseInt(tv_custom_row_download_item_id.getText().toString());
                    SELECTED_PATH = tv_custom_row_download_item_path.getText().toString();
                    return false;
                }
            });
        }

        /**
         * The progress dialog is shown before the scan starts and dismissed in the scan callback,
         * just before the chooser opens. The Uri passed to the callback becomes EXTRA_STREAM, and
         * the MIME type is always "video/mp4". The title is used for both the subject and title
         * extras.
         */
        public void shareVideo(String title, String path) {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Share...");
            progressDialog.show();

            // Add it to the gallery
            MediaScannerConnection.scanFile(mContext, new String[]{path}, null,  new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String scannedPath, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/mp4");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            progressDialog.dismiss();
                            mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share_this_video)));
                        }
                    });
        }
    }

    /**
     * Resolves the Uri to a MediaStore id with getFileId, then reads the DATA column of the first
     * thumbnail row whose VIDEO_ID equals that id. Returns null when no row matches. An id of 0,
     * which getFileId returns when it finds nothing, is still used in the query.
     */
    public static String getThumbnailPathForLocalFile(Activity context, Uri fileUri) {

        long fileId = getFileId(context, fileUri);

        // The Bitmap this returns is not kept; only the thumbnails table, which is queried next,
        // is read.
        MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), fileId, MediaStore.Video.Thumbnails.MICRO_KIND, null);

        // The cursor comes from managedQuery, which hands it to the Activity to manage, and it is
        // not closed in this method.
        Cursor thumbCursor = context.managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null, null);

        if (thumbCursor.moveToFirst()) {
            return thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
        }

        return null;
    }

    /**
     * Returns the _ID of the first row the Uri query yields, widened from int to long, or 0 when
     * there are no rows. The cursor is closed on both paths.
     */
    public static long getFileId(Activity context, Uri fileUri) {

        Cursor cursor = context.getContentResolver().query(fileUri, mediaColumns, null, null, null);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int id = cursor.getInt(columnIndex);
            cursor.close();

            return id;
        }

        cursor.close();
        return 0;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

}
