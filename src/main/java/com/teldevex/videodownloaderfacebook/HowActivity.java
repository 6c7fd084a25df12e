/*
 * Shows a fixed list of download steps in a text view under a toolbar whose back arrow closes the
 * screen.
 */
package com.teldevex.videodownloaderfacebook;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * How-to screen: the steps for downloading a Facebook video with this app.
 */
public class HowActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how);
        setUpToolbar();
        TextView tv_activity_how_steps = findViewById(R.id.tv_activity_how_steps);
        // The text is built in code rather than taken from resources, so changing the steps means
        // editing this string. It names this app's pages and buttons (Browser, Download, SD, HD,
        // MP3, Watch), which must keep matching the real ones.
        tv_activity_how_steps.setText("1. Open Facebook and copy the link of a video (Share > Copy Link).\n\n"
                + "2. Paste the link on the Facebook page of this app (copied links are pasted by themselves).\n\n"
                + "3. Press Download.\n\n"
                + "4. Choose SD, HD or MP3, or Watch the video.\n\n"
                + "Private videos: open them on the Browser page, log in to Facebook and play the video; "
                + "the app then offers to download it.");
    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar_default);
        setSupportActionBar(toolbar);
        // Non-null here only because setSupportActionBar ran just before it with the toolbar from
        // this layout.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle("How to download");
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back, so the screen closes instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
