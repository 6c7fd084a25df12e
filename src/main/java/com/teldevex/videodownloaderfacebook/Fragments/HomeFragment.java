/*
 * Drives the home screen, where a user enters or pastes a post link and then picks a file to
 * download from it. Links reach the text field only through the static live-data copyListener. The
 * clipboard, text shared into MainActivity and the PasteCopiedLink event all feed it. The download
 * button hands the field's text to SmartFacebookExtractor; on success executeTask probes each
 * found stream's size off the main thread and then offers a dialog of choices, and on failure the
 * link is posted as events that open it in the in-app browser. A chosen stream is saved as a
 * DownloadsTable row and passed to MrPRDownloader, after an interstitial ad is tried; EventBus
 * handlers only receive events between onStart and onStop.
 */
package com.teldevex.videodownloaderfacebook.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.arasthel.asyncjob.AsyncJob;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.teldevex.videodownloaderfacebook.Events.LoadFacebookUrlEvent;
import com.teldevex.videodownloaderfacebook.Events.PasteCopiedLink;
import com.teldevex.videodownloaderfacebook.Events.ShowAdBeforeDownloading;
import com.teldevex.videodownloaderfacebook.Events.ShowBrowserInViewPager;
import com.teldevex.videodownloaderfacebook.Events.ToggleUrlDownloadHelpImage;
import com.teldevex.videodownloaderfacebook.MainActivity;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.NewVideoPlayer2Activity;
import com.teldevex.videodownloaderfacebook.R;
import com.teldevex.videodownloaderfacebook.Utils.AdController;
import com.teldevex.videodownloaderfacebook.Utils.FileManager;
import com.teldevex.videodownloaderfacebook.Utils.MrHelper;
import com.teldevex.videodownloaderfacebook.Utils.MrPRDownloader;
import com.teldevex.videodownloaderfacebook.Utils.SmartFacebookExtractor;
import com.teldevex.videodownloaderfacebook.Utils.SmartFacebookObject;
import com.teldevex.videodownloaderfacebook.Utils.TST;
import com.teldevex.videodownloaderfacebook.Utils.UrlValidator;
import com.teldevex.videodownloaderfacebook.api.CommonClassForAPI;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    Activity activity;
    /**
     * Shared by every instance of this fragment. Each constructor call replaces it with a fresh
     * instance holding "", so an observer attached to the previous instance no longer sees values
     * set afterwards.
     */
    public static MutableLiveData<String> copyListener;
    Button btn_download, btn_paste_link, btn_open_facebook;
    private ClipboardManager clipboard;
    CommonClassForAPI commonClassForAPI;
    /**
     * Holds the field's text as it was at the last download press, even when that text was
     * rejected. The failure path opens exactly this link in the browser, not whatever the field
     * holds by then.
     */
    private String currentDownloadUrl;
    EditText et_url;
    /**
     * -1 means the size is unknown. executeTask resets all three sizes to -1 before each probe, so
     * a stream that is missing or fails shows no stale size from an earlier link.
     */
    int hd_file_size = -1;
    ImageView imgv_fragment_home_clear;
    ProgressDialog pd;
    int sd_file_size = -1;
    /**
     * Replaced on each successful extraction. The dialog buttons read it when clicked, not when
     * built, so a later extraction changes what an already open dialog would download.
     */
    public SmartFacebookObject smartFacebookObject = new SmartFacebookObject();
    View view;

    public HomeFragment() {
        copyListener = new MutableLiveData<>();
        copyListener.setValue("");
        if (getActivity() != null && this.clipboard != null && this.et_url != null && this.clipboard.hasPrimaryClip()) {
            copyListener.setValue("" + this.clipboard.getPrimaryClip().getItemAt(0).getText());
        }
    }

    /**
     * Registering here and unregistering in onStop means the non-sticky events below are simply
     * lost while the fragment is stopped.
     */
    public void onStart() {
        Log.d("EVENTBUS", "Register ");
        EventBus.getDefault().register(this);
        super.onStart();
    }

    public void onStop() {
        Log.d("EVENTBUS", "unRegister ");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The progress dialog and clipboard are created here, before onCreateView, because the click
     * handlers and onResume use them. getActivity() must be non-null at this point.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.activity = getActivity();
        this.commonClassForAPI = CommonClassForAPI.getInstance(this.activity);
        this.pd = new ProgressDialog(getActivity());
        this.clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * With no shared text pending, the clipboard is read after a one-second delay on the main
     * looper. Nothing cancels this runnable, so it also runs if the fragment is paused within that
     * second.
     */
    public void onResume() {
        super.onResume();
        if (MainActivity.EXTERNAL_SHARED_TEXT.equals("")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    HomeFragment.this.pasteButtonClicked();
                }
            }, 1000);
        } else {
            // Shared text is used once and then cleared, whatever it is, so later resumes fall
            // back to the clipboard. Only a URL goes into the field.
            if (UrlValidator.checkIfUrl(MainActivity.EXTERNAL_SHARED_TEXT)) {
                copyListener.setValue(MainActivity.EXTERNAL_SHARED_TEXT);
            }
            MainActivity.EXTERNAL_SHARED_TEXT = "";
        }
    }

    /**
     * A PasteCopiedLink carrying a URL fills the field and starts a download at once. LiveData's
     * setValue delivers to an active observer immediately, so the field already holds the link
     * when downloadButtonClicked reads it. If the view is not started, the field keeps its old
     * text. An event without a URL falls back to pasting from the clipboard, but only once the
     * clipboard and the field exist.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void pasteCopiedLink(PasteCopiedLink pasteCopiedLink) {
        if (pasteCopiedLink.getUrl() != null) {
            if (URLUtil.isValidUrl(pasteCopiedLink.getUrl())) {
                copyListener.setValue(pasteCopiedLink.getUrl());
                downloadButtonClicked();
            }
        } else if (this.clipboard != null && this.et_url != null) {
            pasteButtonClicked();
        }
    }

    /**
     * Inflates the layout and wires its controls; the fields set here must exist before
     * pasteButtonClicked or downloadButtonClicked can do anything.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_home, container, false);
        this.et_url = this.view.findViewById(R.id.et_fragment_home_url);
        this.btn_download = this.view.findViewById(R.id.btn_fragment_home_download);
        this.btn_paste_link = this.view.findViewById(R.id.btn_fragment_home_paste_link);
        this.btn_open_facebook = this.view.findViewById(R.id.btn_fragment_home_open_facebook);
        this.imgv_fragment_home_clear = this.view.findViewById(R.id.imgv_fragment_home_clear);
        this.imgv_fragment_home_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeFragment.copyListener.setValue("");
                HomeFragment.this.et_url.setText("");
            }
        });
        this.btn_open_facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // getLaunchIntentForPackage returns null when that package isn't installed, which
                // is the only case that shows the toast.
                Intent launchIntent = HomeFragment.this.getActivity().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    HomeFragment.this.startActivity(launchIntent);
                    return;
                }
                TST.normal("Please install Facebook first!");
            }
        });
        this.btn_paste_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeFragment.this.pasteButtonClicked();
            }
        });
        this.btn_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeFragment.this.downloadButtonClicked();
            }
        });
        // Places the cursor after any existing text.
        this.et_url.setSelection(this.et_url.getText().length());
        // Hawk returns the default true only while nothing is stored under this key. After the
        // first run stores false, this branch never runs again.
        if (Hawk.get("FIRST_TIME_APP_OPENED", true)) {
            Hawk.put("FIRST_TIME_APP_OPENED", false);
            toggleUrlDownloadHelpImage(new ToggleUrlDownloadHelpImage());
        }
        // Every setValue on the static copyListener, from any caller, overwrites the field's text
        // while this view is started; the observer goes with the view.
        copyListener.observe(getViewLifecycleOwner(), new Observer<String>() {
            public void onChanged(String o) {
                HomeFragment.this.et_url.setText(o);
            }
        });
        // Ads are set up after this.view is assigned, because inflateAd later looks up its
        // containers in that view.
        initializeFBAds();
        return this.view;
    }

    /**
     * Only the first item of the primary clip is read. The "" + concatenation turns a null text
     * into the string "null". Text that UrlValidator rejects leaves the field untouched, rather
     * than clearing it.
     */
    private void pasteButtonClicked() {
        if (this.clipboard != null && this.et_url != null && this.clipboard.hasPrimaryClip()) {
            String pasteData = "" + this.clipboard.getPrimaryClip().getItemAt(0).getText();
            if (UrlValidator.checkIfUrl(pasteData)) {
                copyListener.setValue(pasteData);
            }
        }
    }

    /**
     * Stores the text before validating it, then returns quietly for text that isn't a URL or is
     * only whitespace. Otherwise the progress dialog is shown, and the extractor's callbacks below
     * decide what follows. Each path shown here, success or failure, ends by dismissing that
     * dialog.
     */
    private void downloadButtonClicked() {
        String url = this.et_url.getText().toString();
        this.currentDownloadUrl = url;
        if (!UrlValidator.checkIfUrl(url) || url.trim().length() == 0) {
            return;
        }
        this.pd.setMessage("Getting Links...");
        this.pd.show();
        new SmartFacebookExtractor(url) {
            protected void onExtractionComplete(SmartFacebookObject smartFacebookObject) {
                Log.e("TAG", "---------------------------------------");
                Log.e("TAG", "facebookFile HD :: " + HomeFragment.this.smartFacebookObject.getSdVideoUrl());
                Log.e("TAG", "---------------------------------------");
                // The extracted result replaces the shared object before executeTask reads it in
                // the background.
                HomeFragment.this.smartFacebookObject = smartFacebookObject;
                HomeFragment.this.executeTask();
            }

            // Dismissal is wrapped so that an exception it throws can't stop the browser fallback
            // that follows.
            protected void onExtractionFail(Exception ex) {
                try {
                    if (HomeFragment.this.pd.isShowing()) {
                        HomeFragment.this.pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ex != null) {
                    Log.e("Error", "Error :: " + ex.getMessage());
                    ex.printStackTrace();
                }
                // Hawk defaults to false here, so only the first failure on fresh storage shows
                // this bottom sheet. The flag is stored before the sheet is shown, and every later
                // failure goes straight to the browser events. On that first failure, the browser
                // only opens if the user taps the first button.
                if (!Hawk.get("IS_BROWSER_FIRST_TIME", false)) {
                    Hawk.put("IS_BROWSER_FIRST_TIME", true);
                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(HomeFragment.this.getActivity()).setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET).setTitle("Video Not Found").setMessage("Video is private or the video is not detected. Please login to facebook official website to download video. We will not get your information in any way.");
                    builder.addButton("Download Video With One Click", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EventBus.getDefault().post(new LoadFacebookUrlEvent(HomeFragment.this.currentDownloadUrl));
                            EventBus.getDefault().post(new ShowBrowserInViewPager());
                            dialogInterface.dismiss();
                        }
                    });
                    builder.addButton("Close", Color.parseColor("#FFFFFF"), Color.parseColor("#429ef4"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    if (HomeFragment.this.pd.isShowing()) {
                        HomeFragment.this.pd.dismiss();
                    }
                    builder.show();
                    return;
                }
                if (HomeFragment.this.pd.isShowing()) {
                    HomeFragment.this.pd.dismiss();
                }
                // The URL event is posted before ShowBrowserInViewPager, the same order the dialog
                // button uses.
                EventBus.getDefault().post(new LoadFacebookUrlEvent(HomeFragment.this.currentDownloadUrl));
                EventBus.getDefault().post(new ShowBrowserInViewPager());
            }
        };
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void toggleUrlDownloadHelpImage(ToggleUrlDownloadHelpImage toggleUrlDownloadHelpImage) {
        toggleUrlDownloadHelpImage.isShow();
    }

    /**
     * Probes the SD, HD and audio URLs one after another in the background. Each probe sits in its
     * own try, so an IOException only leaves that one size at -1 and the next probe still runs.
     */
    private void executeTask() {
        this.sd_file_size = -1;
        this.hd_file_size = -1;
        this.audio_file_size = -1;
        new AsyncJob.AsyncJobBuilder().doInBackground(new AsyncJob.AsyncAction<Boolean>() {
            public Boolean doAsync() {
                if (HomeFragment.this.smartFacebookObject.getSdVideoUrl() != null) {
                    try {
                        // getContentLength opens the connection and reads the headers. The body
                        // stream is never read, and the connection is closed at once.
                        URLConnection sdConnection = new URL(HomeFragment.this.smartFacebookObject.getSdVideoUrl()).openConnection();
                        // getContentLength returns an int, and it is -1 when the server sends no
                        // length or the length exceeds Integer.MAX_VALUE. A file above 2 GB
                        // therefore shows as an unknown size.
                        HomeFragment.this.sd_file_size = sdConnection.getContentLength();
                        ((HttpURLConnection) sdConnection).disconnect();
                        Log.e("SIZE", "SD FileSize : " + HomeFragment.this.sd_file_size);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (HomeFragment.this.smartFacebookObject.getHdVideoUrl() != null) {
                    try {
                        URLConnection hdConnection = new URL(HomeFragment.this.smartFacebookObject.getHdVideoUrl()).openConnection();
                        HomeFragment.this.hd_file_size = hdConnection.getContentLength();
                        ((HttpURLConnection) hdConnection).disconnect();
                        Log.e("SIZE", "HD FileSize : " + HomeFragment.this.hd_file_size);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (HomeFragment.this.smartFacebookObject.getAudioVideoUrl() != null) {
                    try {
                        URLConnection audioConnection = new URL(HomeFragment.this.smartFacebookObject.getAudioVideoUrl()).openConnection();
                        HomeFragment.this.audio_file_size = audioConnection.getContentLength();
                        ((HttpURLConnection) audioConnection).disconnect();
                        Log.e("SIZE", "AUDIO FileSize : " + HomeFragment.this.audio_file_size);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        }).doWhenFinished(new AsyncJob.AsyncResultAction() {
            public void onResult(Object o) {
                // One download button is added for each stream URL that is non-null, in the order
                // SD, HD, audio. The Watch button is always added. Each download button clears the
                // field and tags the job "video" or "audio".
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(HomeFragment.this.getActivity()).setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET).setTitle("Video Found").setMessage("Download video by clicking following buttons.");
                if (HomeFragment.this.smartFacebookObject.getSdVideoUrl() != null) {
                    builder.addButton("SD Video Download - " + MrHelper.getFileSizeString(HomeFragment.this.sd_file_size), -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            HomeFragment.this.et_url.setText("");
                            HomeFragment.this.startDownloading(HomeFragment.this.smartFacebookObject.getSdVideoUrl(), "video");
                            dialogInterface.dismiss();
                        }
                    });
                }
                if (HomeFragment.this.smartFacebookObject.getHdVideoUrl() != null) {
                    builder.addButton("HD Video Download - " + MrHelper.getFileSizeString(HomeFragment.this.hd_file_size), -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            HomeFragment.this.et_url.setText("");
                            HomeFragment.this.startDownloading(HomeFragment.this.smartFacebookObject.getHdVideoUrl(), "video");
                            dialogInterface.dismiss();
                        }
                    });
                }
                if (HomeFragment.this.smartFacebookObject.getAudioVideoUrl() != null) {
                    builder.addButton("MP3 Audio Download - " + MrHelper.getFileSizeString(HomeFragment.this.audio_file_size), -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            HomeFragment.this.et_url.setText("");
                            HomeFragment.this.startDownloading(HomeFragment.this.smartFacebookObject.getAudioVideoUrl(), "audio");
                            dialogInterface.dismiss();
                        }
                    });
                }
                builder.addButton("Watch ", Color.parseColor("#FFFFFF"), Color.parseColor("#429ef4"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Watch prefers the HD stream and falls back to SD. If neither exists, the
                        // player receives a null extra.
                        String video_url = HomeFragment.this.smartFacebookObject.getHdVideoUrl();
                        if (video_url == null) {
                            video_url = HomeFragment.this.smartFacebookObject.getSdVideoUrl();
                        }
                        Intent intent = new Intent(HomeFragment.this.getActivity(), NewVideoPlayer2Activity.class);
                        intent.putExtra("videofilename", video_url);
                        HomeFragment.this.startActivity(intent);
                        dialogInterface.dismiss();
                    }
                });
                // This is where the progress dialog from downloadButtonClicked is closed on
                // success.
                if (HomeFragment.this.pd.isShowing()) {
                    HomeFragment.this.pd.dismiss();
                }
                builder.show();
            }
        }).create().start();
    }

    /**
     * An interstitial is tried first, but the download goes ahead whether or not an ad is shown.
     * An empty title falls back to the fixed default name. The name is made unique inside the
     * default folder with the "mp4" extension, even for audio jobs. The row is saved before
     * MrPRDownloader receives it, so the job already has a stored record when downloading starts.
     */
    private void startDownloading(String url, String type) {
        showAdBeforeDownload();
        String title = this.smartFacebookObject.getTitle().length() == 0 ? "speedy_facebook_video" : this.smartFacebookObject.getTitle();
        TST.normal("downloading started");
        String videoTitle = title.replace("x", "");
        FileManager fileManager = new FileManager(getActivity());
        MrHelper mrHelper = new MrHelper(getActivity());
        DownloadsTable downloadsTable = new DownloadsTable();
        String newJobFileName = mrHelper.getUniqueName(fileManager.getDefaultPath(), videoTitle, "mp4");
        String filePath = fileManager.getDefaultPath() + "/" + newJobFileName;
        Log.e("MainActivity", url);
        downloadsTable.setName(newJobFileName);
        downloadsTable.setPath(filePath);
        downloadsTable.setUrl(url);
        downloadsTable.setType(type);
        downloadsTable.save();
        MrPRDownloader mrPRDownloader = new MrPRDownloader(getActivity());
        mrPRDownloader.download(downloadsTable);
    }

    /**
     * Same meaning as sd_file_size and hd_file_size: -1 until a probe reads a length.
     */
    int audio_file_size = -1;

    /**
     * Registers two interstitials under fixed keys, which showAdBeforeDownload tries in order,
     * then requests the native ad. adController is only created here, inside onCreateView.
     */
    private void initializeFBAds() {
        adController = new AdController(getActivity());
        adController.initiateInterstitialAd("fb_interstitial_download_started_1", getString(R.string.fb_interstitial_download_started_1), null);
        adController.initiateInterstitialAd("fb_interstitial_download_started_2", getString(R.string.fb_interstitial_download_started_2), null);
        loadNativeAd();
    }

    /**
     * Lets other screens ask for the same ad attempt through EventBus. It only fires while this
     * fragment is registered.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public boolean showAdBeforeDownload(ShowAdBeforeDownloading showAdBeforeDownloading) {
        return showAdBeforeDownload();
    }

    /**
     * Shows the first key's ad if it has loaded, otherwise the second key's ad. It returns false
     * when neither is ready, and it requests no new ad.
     */
    private boolean showAdBeforeDownload() {
        if (adController.isInterstitialLoaded("fb_interstitial_download_started_1")) {
            adController.showInterstitialAd("fb_interstitial_download_started_1");
            return true;
        } else if (adController.isInterstitialLoaded("fb_interstitial_download_started_2")) {
            adController.showInterstitialAd("fb_interstitial_download_started_2");
            return true;
        } else {
            return false;
        }
    }

    private NativeAdLayout nativeAdLayout;
    private String sd_url,hd_url,audio_url;

    private LinearLayout adView;

    private  NativeAd nativeAd;
    /**
     * Log tag for the native ad callbacks.
     */
    private String TAG = "HomeFragment";

    private AdController adController;




    /**
     * Builds a native ad for the home placement ID from resources and requests it with a listener.
     * Only onAdLoaded acts; the other callbacks just log.
     */
    private void loadNativeAd() {


        this.nativeAd = new NativeAd(getActivity(), getString(R.string.fb_native_home));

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
                // Ignores a load callback for any ad other than the one currently held in the
                // field. This happens, for example, after a later loadNativeAd call has replaced
                // it.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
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

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Detaches the ad from any views it was bound to, then inflates a fresh ad view into the
     * container in this fragment's layout. The choices container is cleared first so that it holds
     * exactly one AdOptionsView.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = view.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mActivity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
