/*
 * Drives a self-rescheduling tick on the main looper. Each NewDownloadItemInserted cancels any
 * pending tick and schedules a new one a second later. Each tick reads every DownloadsTable row,
 * sums those whose status is Downloading and redraws the notification. A tick that finds none
 * cancels the notification and stops, so ticks run only while downloads are in progress. onDestroy
 * unregisters from the bus, drops the pending tick and cancels the notification.
 */
package com.teldevex.videodownloaderfacebook.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.teldevex.videodownloaderfacebook.Events.NewDownloadItemInserted;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Keeps one notification with the number and overall progress of the stored downloads in
 * progress, updated every second from a new download until none is left.
 */
public class ShowDownloadingNotificationService extends Service {
    /**
     * Must match the channel created in onCreate on Android 8 and later; older versions ignore it.
     */
    static final String CHANNEL_ID = "downloading";
    /**
     * MrPRDownloader uses id 1 for its own notification.
     */
    static final int NOTIFICATION_ID = 2;
    private NotificationManager notificationManager;
    private Handler handler;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reschedules only while updateNotification reports work left, so the loop ends by
            // itself after the last download leaves the Downloading state.
            if (updateNotification()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The main looper runs both the ticks and the MAIN-thread subscriber, so they never
        // overlap.
        handler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, so the ongoing progress notification makes no sound.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(tick);
        notificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onNewDownloadItemInserted(NewDownloadItemInserted event) {
        // The first tick waits a second so the new download has time to start.
        handler.removeCallbacks(tick);
        // Removing first keeps a single tick chain when several downloads are added in a row.
        handler.postDelayed(tick, 1000);
    }

    /**
     * Shows the downloads in progress, or cancels the notification when there are none. Returns
     * whether any download is in progress.
     */
    boolean updateNotification() {
        int count = 0;
        long currentBytes = 0;
        long totalBytes = 0;
        // Every stored row is loaded on each tick, finished ones included, so the work grows with
        // the download history.
        for (DownloadsTable downloadsTable : LitePal.findAll(DownloadsTable.class)) {
            // Rows whose status reads Completed, Paused or Invalid Status count toward neither the
            // number nor the bytes.
            if ("Downloading".equals(downloadsTable.getCustomStatus())) {
                count++;
                currentBytes += downloadsTable.getCurrentBytes();
                totalBytes += downloadsTable.getTotalBytes();
            }
        }
        if (count == 0) {
            notificationManager.cancel(NOTIFICATION_ID);
            return false;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_download_light)
                .setContentTitle("Downloading " + count + " file(s)")
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        if (totalBytes > 0) {
            // Example: 30 MB done of 120 MB gives 30 × 100 / 120 = 25. Multiplying first, in long,
            // keeps whole-percent precision.
            builder.setProgress(100, (int) (currentBytes * 100 / totalBytes), false);
        } else {
            // Until some row in progress reports a total size, an indeterminate bar is shown.
            builder.setProgress(0, 0, true);
        }
        // The same id each time, so the one notification is replaced rather than stacked.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        return true;
    }
}
