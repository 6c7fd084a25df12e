// Stand-in for the android-storage library (com.snatik.storage): plain file and folder helpers
// on real files through java.io.
package com.snatik.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Storage {
    private final Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public String getInternalFilesDirectory() {
        return context.getFilesDir().getAbsolutePath();
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean isDirectoryExists(String path) {
        return new File(path).isDirectory();
    }

    public boolean createDirectory(String path) {
        File dir = new File(path);
        // A folder that already exists gives true here, unlike the library's Storage, which logs a
        // warning and gives false for it, so a caller here never sees that false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public boolean createFile(String path, String content) {
        try {
            FileUtils.writeStringToFile(new File(path), content, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * PNG for a .png path, JPEG otherwise. A null bitmap writes nothing and gives false.
     */
    public boolean createFile(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean move(String fromPath, String toPath) {
        try {
            FileUtils.moveFile(new File(fromPath), new File(toPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
