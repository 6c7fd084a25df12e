/*
 * Registers a primary-clip listener in onCreate and removes it in onDestroy. On each change it
 * reads the text of the first clip item. When UrlValidator accepts that text and it differs from
 * the static MainActivity.COPIED_TEXT, the listener records it there and posts it on the EventBus.
 * onBind returns null, so the service can only be started, not bound.
 */
package com.teldevex.videodownloaderfacebook.Services;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

import com.teldevex.videodownloaderfacebook.Events.PasteCopiedLink;
import com.teldevex.videodownloaderfacebook.MainActivity;
import com.teldevex.videodownloaderfacebook.Utils.UrlValidator;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the clipboard while it runs and posts each newly copied link as PasteCopiedLink, which
 * HomeFragment looks up.
 */
public class ClipboardMonitorService extends Service {
    private ClipboardManager clipboardManager;

    private final ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboardManager.getPrimaryClip();
            // Empty clips and items without text, such as copied images, are ignored.
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return;
            }
            String text = clip.getItemAt(0).getText().toString();
            // The same link copied again is not looked up twice.
            if (UrlValidator.checkIfUrl(text) && !text.equals(MainActivity.COPIED_TEXT)) {
                // Set before posting, and shared with MainActivity, so text stored there by either
                // side also stops the same link from being posted again.
                MainActivity.COPIED_TEXT = text;
                EventBus.getDefault().post(new PasteCopiedLink(text));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(onPrimaryClipChangedListener);
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(onPrimaryClipChangedListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
