/*
 * Turns a bitmap into a PNG file in the app's private files folder and returns the path, so other
 * code can open the picture later.
 */
package com.galrezo.shivaajiphotoframes.sticker.adapter.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a PNG to a new file in the app's own files folder and returns its path,
     * or null when it could not be written.
     */
    public static String saveBitmapToLocal(Bitmap bitmap, Context context) {
        // Names come from the millisecond clock, so two calls in the same millisecond get the same
        // file, and the later one overwrites the earlier.
        File file = new File(context.getFilesDir(), "frame_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
