/*
 * Shows the current download folder in an editable field. Save trims the input, rejects an empty
 * value, stores it in Hawk under SETTINGS_DOWNLOAD_PATH and creates the folder when it is missing.
 * The path is not otherwise checked, so any non-empty text is saved.
 */
package com.teldevex.videodownloaderfacebook;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.orhanobut.hawk.Hawk;
import com.snatik.storage.Storage;
import com.teldevex.videodownloaderfacebook.Utils.FileManager;
import com.teldevex.videodownloaderfacebook.Utils.TST;

/**
 * Settings screen: changes the download folder that FileManager reads for new downloads.
 */
public class SettingsActivity extends AppCompatActivity {
    EditText et_activity_settings_download_path;
    Button btn_activity_settings_save;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setUpToolbar();
        et_activity_settings_download_path = findViewById(R.id.et_activity_settings_download_path);
        btn_activity_settings_save = findViewById(R.id.btn_activity_settings_save);
        // Prefilled from FileManager, the same source that new downloads read their folder from.
        et_activity_settings_download_path.setText(new FileManager(this).getDefaultPath());
        btn_activity_settings_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = et_activity_settings_download_path.getText().toString().trim();
                if (path.length() == 0) {
                    TST.normal("Please enter a download folder first!");
                    return;
                }
                // Stored before the folder is created, so the path is kept even if creating it
                // does not succeed.
                Hawk.put("SETTINGS_DOWNLOAD_PATH", path);
                Storage storage = new Storage(SettingsActivity.this);
                // Creating it now means the next download finds the folder already in place.
                if (!storage.isDirectoryExists(path)) {
                    storage.createDirectory(path);
                }
                // Shown whether or not the folder exists after the create call.
                TST.normal("Download folder saved");
            }
        });
    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar_default);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle("Settings");
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the system Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
