/*
 * Runs a file download through PRDownloader and mirrors its lifecycle into a DownloadsTable row
 * and a progress notification. download() first resets and starts the notification thread, then
 * starts the request. The listener callbacks set the row's state flags and save it. The progress
 * callback writes progressPercent, which the thread reads each second, while the pause and error
 * callbacks set the volatile ended flag that stops the thread. On completion the file goes to the
 * media scanner and a thumbnail is made and recorded.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.teldevex.videodownloaderfacebook.Events.NewDownloadItemInserted;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MrPRDownloader {
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Every instance posts under id 1, so downloads running at the same time share one
     * notification slot and replace each other's updates.
     */
    int id = 1;
    /**
     * Written by the progress callback and read by the notification thread; an update stays 0
     * until totalBytes is at least 100.
     */
    long progressPercent = 0;
    /**
     * Set when the download pauses or fails: the notification loop posts that state once and ends.
     */
    volatile boolean ended = false;
    Context context;
    ArrayListHandler arrayListHandler = null;


    public MrPRDownloader(Context c){
        context = c;
        arrayListHandler = new ArrayListHandler();
    }

    public void showNotification(){
        // A later download on this instance starts from nothing, not from the last one's end.
        progressPercent = 0;
        ended = false;
        // The manager and builder are replaced on each call, so the new thread uses the fresh
        // builder.
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("File Download").setContentText("Download in progress")
                .setSmallIcon(R.drawable.ic_arrow_left);
        // Update the progress notification in a background thread
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Reposts the notification every second until the download is paused, fails
                        // or completes; that last state is posted once and the loop ends.
                        while (true) {
                            // ended is read before this post, so a pause or error flagged during
                            // the sleep still gets exactly one more post showing its final text,
                            // and then the loop stops.
                            boolean endedBeforePost = ended;
                            // Sets the progress indicator to a max value, the
                            // current completion percentage, and "determinate"
                            // state
                            mBuilder.setProgress(100, (int)progressPercent, false);
                            // Displays the progress bar
                            mNotifyManager.notify(id, mBuilder.build());
                            if (endedBeforePost) {
                                break;
                            }
                            try {
                                // Sleep for 1 second
                                Thread.sleep(1*1000);
                            } catch (InterruptedException e) {
                                // An interrupt is only logged; the loop continues with the next
                                // post.
                                Log.d("TAG", "sleep failure");
                            }
                            // This branch is reached only when the value is exactly 100. For
                            // example, with totalBytes 2,000,000 the callback uses onePercent
                            // 20,000, so currentBytes 2,000,000 gives 100.
                            if(progressPercent == 100){
                                mBuilder.setContentText("Download completed")
                                        // Removes the progress bar
                                        .setProgress(0,0,false);
                                mNotifyManager.notify(id, mBuilder.build());
                                break;
                            }
                        }
                    }
                }
                // Starts the thread by calling the run() method in its Runnable
        ).start();
    }


    public void download(DownloadsTable downloadsTable){
        // Runs first, so its reset of progressPercent and ended happens before any callback from
        // this request can write them.
        this.showNotification();
        // PRDownloader takes a directory and a file name separately, so the stored full path is
        // split here.
        File file = new File(downloadsTable.getPath());
        // start() returns the request id, which is stored on the row and later used for the
        // thumbnail record and the posted event.
        downloadsTable.setDownloadId(PRDownloader.download(downloadsTable.getUrl(), file.getParent(), file.getName()).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                // A start or resume clears the paused and cancelled flags set by earlier
                // callbacks.
                downloadsTable.setStarted(true);
                downloadsTable.setPaused(false);
                downloadsTable.setCancelled(false);
                downloadsTable.save();
            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
                ended = true;
                downloadsTable.setStarted(false);
                downloadsTable.setPaused(true);
                downloadsTable.setCancelled(false);
                downloadsTable.save();
            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                downloadsTable.setStarted(false);
                downloadsTable.setPaused(false);
                downloadsTable.setCancelled(true);
                downloadsTable.save();
            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                TST.log("MRPRDONWLOADER downloaded", getFileSizeString(progress.currentBytes));
                TST.log("MRPRDONWLOADER total", getFileSizeString(progress.totalBytes));
                // The row is saved only on every 100th progress callback, so the stored byte
                // counts can lag behind the live progress.
                downloadsTable.increaseCounter();
                if(downloadsTable.getCounter() % 100 == 0){
                    downloadsTable.setTotalBytes(progress.totalBytes);
                    downloadsTable.setCurrentBytes(progress.currentBytes);
                    downloadsTable.save();
                }
                // Integer division truncates. With totalBytes 250,000, onePercent is 2,500, and
                // 130,000 current bytes give 52. A total under 100 bytes gives 0, and the percent
                // is then left unchanged.
                long onePercent = progress.totalBytes / 100;
                if(onePercent != 0){
                    progressPercent = progress.currentBytes / onePercent;
                }
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                AppHistory.getConnectedCount(true);
                // The cast requires this downloader to be built with an AppCompatActivity context.
                MyRatingBar.show((AppCompatActivity) context, false);
                TST.log("MRPRDONWLOADER", "COMPLETE");

                downloadsTable.setStarted(false);
                downloadsTable.setPaused(false);
                downloadsTable.setCancelled(false);
                downloadsTable.setCompleted(true);
                downloadsTable.save();

                // add the file to the media store and create its thumbnail
                scanFile(downloadsTable.getPath());
                try{
                    // Thumbnail errors are only printed; the row stays marked completed.
                    createThumbnail(downloadsTable.getDownloadId(),downloadsTable.getPath());
                }catch(Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(com.downloader.Error error) {
                // The notification says so once and its loop ends. A row with none of started,
                // paused or cancelled set shows as failed in the list.
                mBuilder.setContentText("Download failed");
                ended = true;
                // A row with completed, started, paused and cancelled all unset is how a failure
                // is recorded here.
                downloadsTable.setStarted(false);
                downloadsTable.setPaused(false);
                downloadsTable.setCancelled(false);
                downloadsTable.save();
            }
        }));
        // Persists the row with the download id just assigned by start().
        downloadsTable.save();

        // update localdownloaded list
        EventBus.getDefault().post(new NewDownloadItemInserted(downloadsTable.getDownloadId(), downloadsTable.getPath()));
    }

    private void scanFile(String path) {

        // A null MIME type lets the scanner infer the type from the file extension; the completion
        // callback only logs.
        MediaScannerConnection.scanFile(context,
                new String[] { path }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("Tag", "Scan finished. You can view the image in the gallery now.");
                    }
                });
    }

    //create video thumbnail, save the bitmap to internal storage and its path to the database table
    public String createThumbnail(int id, String videoPath) {
        // This local handler shadows the field; getUniqueName still uses the field.
        ArrayListHandler arrayListHandler = new ArrayListHandler();
        FileManager fileManager = new FileManager(context);
        String thumbnailName = getUniqueName(fileManager.getThumbnailsDirectory(), "Thumbnail", "jpg");
        String imagePath = fileManager.getThumbnailsDirectory() + "/"+ thumbnailName;
        Log.d("DATABASE_UPDATED", "" + arrayListHandler.updateThumbnail(id, videoPath, imagePath));
        // The empty file is created first, then the MICRO_KIND video frame is written over it.
        fileManager.createFile(imagePath);
        fileManager.createBitmapFile(imagePath, ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND));
        return imagePath;
    }

    //append _(i) to the filename if the filename is a duplicate
    private String getUniqueName(String directory, String fileName, String extension){
        FileManager fileManager = new FileManager(context);
        String originalNumberVideo = "";
        boolean fileNameDone = false;
        // The rule matches MrHelper.getUniqueName: the plain name when it is free, otherwise
        // Thumbnail_(0) through Thumbnail_(100). The last of these is returned even if it is
        // taken.
        if(arrayListHandler.checkCountByName(fileName+"."+extension) == 0 && !fileManager.isFileExists(directory,fileName+"."+extension)){
            fileNameDone = true;
            originalNumberVideo = fileName + "."+ extension;
        }
        if(fileNameDone){
            return originalNumberVideo;
        }
        for (int i = 0; i <= 100; i++) {
            originalNumberVideo = fileName + "_(" + i + ")";
            if(arrayListHandler.checkCountByName(originalNumberVideo+"."+extension) == 0 && !fileManager.isFileExists(directory,originalNumberVideo+"."+extension)){
                break;
            }
        }
        return originalNumberVideo + "."+ extension;
    }

    public static String getFileSizeString(long size) {
        // Same unit steps as MrHelper.getFileSizeString, but it takes a long, so byte counts above
        // the int range format correctly.
        double curValue = size * 1.0 / 1024;
        String sizeString = String.format(Locale.US, "%.2f", curValue) + " KB";
        if(curValue > 1023){
            curValue /= 1024;
            sizeString = String.format(Locale.US, "%.2f", curValue) + " MB";
        }
        if(curValue > 1023){
            curValue /= 1024;
            sizeString = String.format(Locale.US, "%.2f", curValue) + " GB";
        }
        return sizeString;
    }

    public static String getImageFilenameFromURL(String url) {
        String filename = "";
        try {
            URL u = new URL(url);
            // Only the URL's path is used, so the query is dropped: a path /v/clip.mp4 yields
            // "clip.mp4", and a URL with no path yields an empty name.
            File f = new File(u.getPath());
            filename = f.getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // When the URL cannot be parsed, the current time in milliseconds becomes the name,
            // with a .png suffix here and .mp4 in the video variant.
            filename = System.currentTimeMillis()+".png";
        }
        return filename;
    }
    public static String getVideoFilenameFromURL(String url) {
        String filename = "";
        try {
            URL u = new URL(url);
            File f = new File(u.getPath());
            filename = f.getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            filename = System.currentTimeMillis()+".mp4";
        }
        return filename;
    }
}
