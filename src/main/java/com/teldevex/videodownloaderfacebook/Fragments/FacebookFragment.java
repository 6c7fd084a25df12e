/*
 * Watches every resource the WebView fetches and every link it follows, looking for .mp4 URLs.
 * isNewVideoUrl screens each one against lastOfferedUrl. Each new one opens a bottom-sheet dialog:
 * Download stores a DownloadsTable row and hands it to MrPRDownloader, and Watch opens
 * NewVideoPlayer2Activity on the URL. Between onStart and onStop the fragment also takes
 * LoadFacebookUrlEvent from the EventBus to load another page.
 */
package com.teldevex.videodownloaderfacebook.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.teldevex.videodownloaderfacebook.Events.LoadFacebookUrlEvent;
import com.teldevex.videodownloaderfacebook.MainActivity;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.NewVideoPlayer2Activity;
import com.teldevex.videodownloaderfacebook.R;
import com.teldevex.videodownloaderfacebook.Utils.FileManager;
import com.teldevex.videodownloaderfacebook.Utils.MrHelper;
import com.teldevex.videodownloaderfacebook.Utils.MrPRDownloader;
import com.teldevex.videodownloaderfacebook.Utils.TST;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Browser page: the Facebook mobile site in a WebView. Each video file the page loads is offered
 * once for download or watching.
 */
public class FacebookFragment extends BaseFragment {
    /**
     * Null until onCreateView runs, which is why loadFacebookUrl checks it.
     */
    WebView webView;
    /**
     * The video URL offered last, so the same video is not offered again and again while it plays.
     */
    private String lastOfferedUrl = "";

    public FacebookFragment() {
    }

    @Override
    public void onStart() {
        // Paired with the unregister in onStop, as in the other fragments.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Without this the bus would keep a reference to the stopped fragment and still deliver
        // events to it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook, container, false);
        webView = view.findViewById(R.id.wv_fragment_facebook);
        // Scripts on the page run, so media that they request also passes through onLoadResource.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // Called for every resource the page fetches, including video files requested
                // while a video plays; a repeat of the last offered URL opens no second dialog.
                super.onLoadResource(view, url);
                if (isNewVideoUrl(url)) {
                    showVideoFoundDialog(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link taps arrive here, so a direct link to an .mp4 file is offered as well.
                if (isNewVideoUrl(url)) {
                    showVideoFoundDialog(url);
                }
                // The page keeps loading the link either way.
                return false;
            }
        });
        webView.loadUrl("https://m.facebook.com");
        return view;
    }

    /**
     * Delivered on the main thread because it touches the WebView.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void loadFacebookUrl(LoadFacebookUrlEvent loadFacebookUrlEvent) {
        // A null URL skips loading, but the help dialog is still shown.
        if (webView != null && loadFacebookUrlEvent.getUrl() != null) {
            webView.loadUrl(loadFacebookUrlEvent.getUrl());
        }
        ((MainActivity) getActivity()).showBrowserDownloadHelpDialog();
    }

    /**
     * True for a URL whose path ends in .mp4 and that differs from the last one offered; such a
     * URL becomes the last one offered.
     */
    boolean isNewVideoUrl(String url) {
        // Null or a repeat returns false without parsing. Example: the URLs a.mp4, a.mp4, b.mp4,
        // a.mp4 in turn give true, false, true, true, since only the single last offered URL is
        // remembered.
        if (url == null || url.equals(lastOfferedUrl)) {
            return false;
        }
        // Only the path is checked, so a query string after the name still matches: a path of
        // /v/clip.mp4 followed by ?x=1 passes. The test is case-sensitive, so .MP4 does not pass.
        String path = Uri.parse(url).getPath();
        if (path == null || !path.endsWith(".mp4")) {
            return false;
        }
        // Only URLs that pass both checks are remembered, so a non-video URL loaded between two
        // fetches of the same video does not reset it.
        lastOfferedUrl = url;
        return true;
    }

    private void showVideoFoundDialog(final String url) {
        // A WebView callback can arrive while the fragment is detached; without a host activity
        // the dialog cannot be built.
        if (getActivity() == null) {
            return;
        }
        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(getActivity()).setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET).setTitle("Video Found").setMessage("Download video by clicking following buttons.");
        // Starts the download first and then closes the sheet; url is the one captured by the call
        // that opened this dialog.
        builder.addButton("Download", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startDownloading(url);
                dialogInterface.dismiss();
            }
        });
        builder.addButton("Watch", Color.parseColor("#FFFFFF"), Color.parseColor("#429ef4"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), NewVideoPlayer2Activity.class);
                intent.putExtra("videofilename", url);
                startActivity(intent);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Records and starts the download the same way HomeFragment does, under a unique name in the
     * download folder.
     */
    private void startDownloading(String url) {
        TST.normal("downloading started");
        FileManager fileManager = new FileManager(getActivity());
        MrHelper mrHelper = new MrHelper(getActivity());
        String newJobFileName = mrHelper.getUniqueName(fileManager.getDefaultPath(), "speedy_facebook_video", "mp4");
        DownloadsTable downloadsTable = new DownloadsTable();
        downloadsTable.setName(newJobFileName);
        // The stored path is folder, slash and name, the form that ArrayListHandler.get and
        // updateThumbnail match on.
        downloadsTable.setPath(fileManager.getDefaultPath() + "/" + newJobFileName);
        downloadsTable.setUrl(url);
        downloadsTable.setType("video");
        // Saved before the download starts, so the row already has its database id when
        // MrPRDownloader receives it.
        downloadsTable.save();
        new MrPRDownloader(getActivity()).download(downloadsTable);
    }
}
