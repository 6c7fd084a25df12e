package com.teldevex.videodownloaderfacebook;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the "videofilename" extra, a file path or a link, with the standard media controls.
 */
public class NewVideoPlayer2Activity extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoFileName = getIntent().getStringExtra("videofilename");
        // Callers may pass null, for example Watch when no video link was found.
        if (videoFileName == null || videoFileName.length() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.vv_activity_video_player);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoFileName);
        videoView.start();
        // MainActivity tries its "video watched" interstitial on its next resume.
        MainActivity.SHOW_AD = true;
    }
}
