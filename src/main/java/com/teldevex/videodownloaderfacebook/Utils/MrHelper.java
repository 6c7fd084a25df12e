/*
 * UI and naming helpers that share one context. The helpers map a download Status to a label,
 * switch which global layout block is visible, and make a video thumbnail under a name that is
 * free both on disk and in ArrayListHandler's records. They also format byte counts. The context
 * is used to build a new FileManager for each file call.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.downloader.Status;
import com.teldevex.videodownloaderfacebook.R;

import java.util.Locale;

public class MrHelper {
    private View ll_global_recycler_view;
    private View ll_global_no_data_found;
    private View ll_global_progressbar;
    private View ll_global_no_connection;
    private View btn_global_no_connection_retry;
    /**
     * getUniqueName uses this shared handler to check whether a name is already recorded.
     */
    ArrayListHandler arrayListHandler = new ArrayListHandler();


    Context context;
    public MrHelper(Context c){
        context = c;
    }

    public static String getStatusString(Status status){
        // Any value not matched, including null, gives an empty string.
        if(Status.QUEUED == status)
            return "Queued";
        else if(Status.CANCELLED == status)
               return "Cancelled";
        else if(Status.COMPLETED == status)
            return "Completed";
        else if(Status.FAILED == status)
            return "Failed";
        else if(Status.PAUSED == status)
            return "Paused";
        else if(Status.RUNNING == status)
            return "Downloading";
        else if(Status.UNKNOWN == status)
            return "Unknown";
        else
            return "";
    }

    public void showView(String view, View v){
        // The four views are looked up only on the first call and cached. Later calls reuse those
        // views even if a different root v is passed.
        if(ll_global_no_connection == null ) {
            ll_global_recycler_view = v.findViewById(R.id.ll_global_recycler_view);
            ll_global_no_data_found = v.findViewById(R.id.ll_global_no_data_found);
            ll_global_progressbar = v.findViewById(R.id.ll_global_progressbar);
            ll_global_no_connection = v.findViewById(R.id.ll_global_no_connection);

        }
        // Only these two views are hidden first; the progress bar and the no-connection view keep
        // their current visibility unless the chosen case shows them. An unknown name leaves both
        // of the first two hidden.
        ll_global_recycler_view.setVisibility( View.GONE);
        ll_global_no_data_found.setVisibility( View.GONE);


        switch (view){
            case "recycler_view":
                ll_global_recycler_view.setVisibility( View.VISIBLE);
                break;
            case "no_data_found":
                ll_global_no_data_found.setVisibility( View.VISIBLE);
                break;
            case "progressbar":
                ll_global_progressbar.setVisibility( View.VISIBLE);
                break;
            case "no_connection":
                ll_global_no_connection.setVisibility( View.VISIBLE);
                break;
        }
    }

    //create video thumbnail, save the bitmap to internal storage and its path to the database table
    public String createThumbnail(int id, String videoPath) {
        ArrayListHandler arrayListHandler = new ArrayListHandler();
        FileManager fileManager = new FileManager(context);
        // The thumbnails directory is resolved twice; both calls return the same path.
        String thumbnailName = getUniqueName(fileManager.getThumbnailsDirectory(), "Thumbnail", "jpg");
        String imagePath = fileManager.getThumbnailsDirectory() + "/"+ thumbnailName;
        // The path is recorded before the image file exists; the logged value is whatever
        // updateThumbnail returns.
        Log.d("DATABASE_UPDATED", arrayListHandler.updateThumbnail(id, videoPath, imagePath) + "");
        fileManager.createFile(imagePath);
        // MICRO_KIND requests the smallest thumbnail size; createFile runs first so the path
        // exists before the bitmap is written.
        fileManager.createBitmapFile(imagePath, ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND));
        return imagePath;
    }

    //append _(i) to the filename if the filename is a duplicate
    public String getUniqueName(String directory, String fileName, String extension){
        FileManager fileManager = new FileManager(context);
        String originalNumberVideo = "";
        boolean fileNameDone = false;
        // A name counts as taken when ArrayListHandler reports any record of it or a file of that
        // name exists in the directory.
        if(arrayListHandler.checkCountByName(fileName+"."+extension) == 0 && !fileManager.isFileExists(directory,fileName+"."+extension)){
            fileNameDone = true;
            originalNumberVideo = fileName + "."+ extension;
        }
        if(fileNameDone){
            return originalNumberVideo;
        }
        // Tries Thumbnail_(0).jpg up to Thumbnail_(100).jpg. If all 101 are taken, the loop ends
        // on i = 100 and that name is returned anyway.
        for (int i = 0; i <= 100; i++) {
            originalNumberVideo = fileName + "_(" + i + ")";
            if(arrayListHandler.checkCountByName(originalNumberVideo+"."+extension) == 0 && !fileManager.isFileExists(directory,originalNumberVideo+"."+extension)){
                break;
            }
        }
        return originalNumberVideo + "."+ extension;
    }

    public static String getFileSizeString(int size) {
        // Values start in KB and move up a unit once above 1023. For example, 1,572,864 bytes
        // gives 1536.00 KB, which becomes "1.50 MB". Locale.US keeps a dot as the decimal
        // separator.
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

}
