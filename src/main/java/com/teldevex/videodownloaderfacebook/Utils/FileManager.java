/*
 * Resolves the app's download root folder from a stored Hawk setting and builds file paths under
 * it with the Storage library. The Downloads, Temp and MyDocuments subfolders are created on first
 * request, and new files take the first free numbered name, which is reserved by creating the file
 * at once. The root is read only in the constructor, so a changed setting affects only instances
 * created afterwards. Static helpers read a file path back from a content URI, check an extension
 * against a document list and launch a viewer intent chosen by extension.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;

import com.teldevex.videodownloaderfacebook.R;
import com.orhanobut.hawk.Hawk;
import com.snatik.storage.Storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FilenameUtils;

public class FileManager {

    /**
     * Built on the application context, so this object keeps no reference to the context passed to
     * the constructor; that context is used only to read a string resource.
     */
    private Storage storage;
    private String mainFolder = "";


    public FileManager(Context context) {
        storage = new Storage(MyApplication.getAppContext());

        // The default root is the primary external storage path joined with the download_directory
        // string resource.
        String defaultPath = "/storage/emulated/0/" + context.getResources().getString(R.string.download_directory);

        // Hawk has to be initialized before any FileManager is created, since both branches call
        // it. On first run the default is written back, so every later instance reads the same
        // key, and a stored value always wins over the default.
        if (Hawk.contains("SETTINGS_DOWNLOAD_PATH")) {
            mainFolder = Hawk.get("SETTINGS_DOWNLOAD_PATH", defaultPath);
        }else{
            Hawk.put("SETTINGS_DOWNLOAD_PATH", defaultPath);
            mainFolder = defaultPath;
        }

        // Creates the root if it is missing; the result of createDirectory is not checked.
        if(!storage.isDirectoryExists(mainFolder)){
            storage.createDirectory(mainFolder);
        }

    }

    public String getDefaultPath(){
        return mainFolder;
    }

    public String getThumbnailsDirectory() {
        // Thumbnails live in the app's internal files directory, not under mainFolder, so changing
        // the download root does not move them.
        String internalThumbnailsFolder = storage.getInternalFilesDirectory() + File.separator + "Thumbnails";

        if (!storage.isDirectoryExists(internalThumbnailsFolder)) {
            storage.createDirectory(internalThumbnailsFolder);
        }

        return internalThumbnailsFolder;
    }

    public boolean isFileExists(String filePath, String fileName) {
        String fullPath = filePath + File.separator + fileName;

        return storage.isFileExist(fullPath);
    }

    public boolean createBitmapFile(String path, Bitmap bitmap) {
        // Returns true whatever the outcome of the write.
        storage.createFile(path, bitmap);

        return true;
    }

    public boolean createFile(String path) {
        // Writes the text "hi" as the file's contents; createThumbnail then overwrites the same
        // path with createBitmapFile.
        storage.createFile(path, "hi");
        return true;
    }

    public static String getRealPathFromURI(Uri contentUri, Context ctx) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // loadInBackground runs the query on the calling thread. The value returned is the DATA
        // column of the first row.
        CursorLoader loader = new CursorLoader(ctx, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    public String renameFile(String oldPath, String newPath) {

        // The new path is returned whether or not the move succeeded.
        storage.move(oldPath, newPath);

        return newPath;
    }

    public String createNewDocsFile(String ext) {
        int i = 0;
        String tempDirectoryPath = getTemporaryDirectory();
        String filePath = "";

        Log.d("TEMP DIR", tempDirectoryPath);

        // Probes new_file.ext, then new_file1.ext, new_file2.ext and so on. When the check reaches
        // i == 999 the short-circuit stops the loop, so new_file999.ext is the last name tried and
        // is used even if it exists.
        do {
            if (i != 0) {
                filePath = tempDirectoryPath + File.separator + "new_file" + i + "." + ext;
            } else {
                filePath = tempDirectoryPath + File.separator + "new_file" + "." + ext;
            }
        } while (storage.isFileExist(filePath) && i++ < 999);

        Log.d("FILEPATH", filePath);
        // Creating the file at once reserves the name, so the next call moves on to the next
        // number.
        storage.createFile(filePath, "hi");

        return filePath;
    }

    public String createNewTemporaryFile(String ext) {
        int i = 0;
        String tempDirectoryPath = getTemporaryDirectory();
        String filePath = "";

        Log.d("TEMP DIR", tempDirectoryPath);

        // Same probe as createNewDocsFile with the prefix new_zip. For example, convertBitmapToJPG
        // passes "jpg", which gives new_zip.jpg, new_zip1.jpg and so on.
        do {
            if (i != 0) {
                filePath = tempDirectoryPath + File.separator + "new_zip" + i + "." + ext;
            } else {
                filePath = tempDirectoryPath + File.separator + "new_zip" + "." + ext;
            }
        } while (storage.isFileExist(filePath) && i++ < 999);

        Log.d("FILEPATH", filePath);
        storage.createFile(filePath, "hi");

        return filePath;
    }

    public String convertBitmapToJPG(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps the maximum JPEG quality; the whole encoded image is held in memory
        // before it is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();


        // The temp file is created first with text contents, then overwritten with the JPEG bytes
        // below.
        String filePath = createNewTemporaryFile("jpg");

        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(byteArray);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filePath;
    }

    /**
     * Same probing as createNewDocsFile: clip.mp4, then clip1.mp4, clip2.mp4 and so on.
     */
    public String createDownloadFile(String fileName) {
        int i = 0;
        String downloadsDirectoryPath = getDownloadDirectory();
        String filePath = "";


        do {
            if (i != 0) {
                // A fileName with no extension makes the numbered tries end in a bare dot, for
                // example "clip" followed by "clip1.".
                filePath = downloadsDirectoryPath + File.separator + FilenameUtils.getBaseName(fileName) + i + "." + FilenameUtils.getExtension(fileName);
            } else {
                filePath = downloadsDirectoryPath + File.separator + fileName;
            }
        } while (storage.isFileExist(filePath) && i++ < 999);

        // Reserves the chosen path so the next download with the same name gets the next number.
        storage.createFile(filePath, "hi");

        return filePath;
    }

    public String getMyDocumentsDirectory() {
        // Each getter rebuilds the path from mainFolder and creates the folder when it is missing,
        // so callers never need to create it themselves.
        String myDocuments = mainFolder + File.separator + "MyDocuments";
        if (!storage.isDirectoryExists(myDocuments)) {
            storage.createDirectory(myDocuments);
        }
        return myDocuments;
    }

    public String getTemporaryDirectory() {
        String sdCardTemporaryPath = mainFolder + File.separator + "Temp";
        if (!storage.isDirectoryExists(sdCardTemporaryPath)) {
            storage.createDirectory(sdCardTemporaryPath);
        }
        return sdCardTemporaryPath;
    }

    public String getDownloadDirectory() {
        String downloadFolder = mainFolder + File.separator + "Downloads";
        if (!storage.isDirectoryExists(downloadFolder)) {
            storage.createDirectory(downloadFolder);
        }
        return downloadFolder;
    }

    public boolean deleteFile(String filePath) {
        // Returns false only when no file is at the path; after a delete call it returns true
        // without checking the result.
        if (storage.isFileExist(filePath)) {
            storage.deleteFile(filePath);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check whether the extension is allowed to open via this app.
     */
    public static boolean canOpenFile(String extension) {
        // Matching is exact and case-sensitive, so "PDF" is rejected. zip, rar, media and image
        // types are absent here even though openFile handles them.
        String[] allowedExtensions = {"doc", "docx", "pdf", "ppt", "pptx", "xls", "xlsx", "rtf", "txt"};
        boolean isAllowed = false;

        for (int i = 0; i < allowedExtensions.length; i++) {
            if (extension.equals(allowedExtensions[i])) {
                isAllowed = true;
                break;
            }
        }

        return isAllowed;
    }

    public static void openFile(Context context, String strFile) {
        // Get URI and MIME type of file
        try {

            File fileDload = new File(strFile);

            // This gives a file-scheme URI built directly from the path.
            Uri u = Uri.fromFile( fileDload );

            String extension = FilenameUtils.getExtension(fileDload.getName());// Extension

            Intent i = new Intent(Intent.ACTION_VIEW);

            if(extension.equals( "doc" )||extension.equals( "docx" ))
                i.setDataAndType(u,"application/msword");
            else if(extension.equals( "pdf" ))
                i.setDataAndType(u,"application/pdf");
            else if(extension.equals( "ppt" )||extension.equals( "pptx" ))
                i.setDataAndType(u,"application/vnd.ms-powerpoint");
            else if(extension.equals( "xls" )||extension.equals( "xlsx" ))
                i.setDataAndType(u,"application/vnd.ms-excel");
            else if(extension.equals( "zip" ))
                i.setDataAndType(u,"application/zip");
            else if(extension.equals( "rar" ))
                i.setDataAndType(u,"application/x-rar-compressed");
            else if(extension.equals( "rtf" ))
                i.setDataAndType(u,"application/rtf");
            else if(extension.equals( "wav" )||extension.equals( "mp3" ))
                i.setDataAndType(u,"audio/x-wav");
            else if(extension.equals( "gif" ))
                i.setDataAndType(u,"image/gif");
            else if(extension.equals( "jpg" )||extension.equals( "jpeg" )||extension.equals( "png" ))
                i.setDataAndType(u,"image/jpeg");
            else if(extension.equals( "txt" ))
                i.setDataAndType(u,"text/plain");
            else if(extension.equals( "3gp" )||extension.equals( "mpg" )||
                    extension.equals( "mpeg" )||extension.equals( "mpe" )||extension.equals( "mp4" )||extension.equals( "avi" ))
                i.setDataAndType(u,"video/*");
            else
                i.setDataAndType(u,"*/*");

            // NEW_TASK is what allows the activity to be started from a context that is not an
            // Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (ActivityNotFoundException e) {
            // Only the case where no app handles the intent is caught; it is reported with a short
            // toast.
            Toast.makeText( context,"No application found which can open the file", Toast.LENGTH_SHORT ).show();
        }
    }

}
