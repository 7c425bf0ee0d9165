/*
 * Shows a finished image whose URI arrives in the "image" intent extra, and lets the user save it,
 * share it or go back. onCreate resolves that URI to a file path through getRealPathFromURI and
 * shows the decoded file as the photo view's background. saveImage and shareImage both capture
 * what the photo view draws as a bitmap and write it as a JPEG into a folder named by
 * Ad_Global.app_name under external storage. Saving writes at full quality and then asks the media
 * scanner to index the file, while sharing writes at lower quality and passes the file URI to a
 * chooser.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Final_Activity extends Activity {

    ImageView final_previous;
    ImageView final_share;
    ImageView final_photo;
    ImageView final_download;

    /**
     * View.setBackground, used below, exists only from API level 16, which is why this method
     * carries the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.final_activity);

        Ad_Global.Get_Banner(Final_Activity.this);
        Ad_Global.Get_Full(getApplicationContext());

        final_previous = findViewById(R.id.final_previous);
        final_share = findViewById(R.id.final_share);
        final_photo = findViewById(R.id.final_photo);
        final_download = findViewById(R.id.final_download);

        // The caller must put the image URI string under the "image" key, and getRealPathFromURI
        // turns it into a file path.
        String compoundPath = getIntent().getStringExtra("image");
        Uri path = Uri.parse(compoundPath);
        File f = new File(getRealPathFromURI(path));
        Drawable d = Drawable.createFromPath(f.getAbsolutePath());
        // The image is set as the view's background rather than its source, so the drawing cache
        // read later captures it stretched to the view's bounds.
        final_photo.setBackground(d);

        final_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }

        });

        final_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }

        });

        final_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Resolves a content URI to a file path; falls back to the URI's own path when no cursor is returned
    private String getRealPathFromURI(Uri contentURI) {
        String res;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null)
            res = contentURI.getPath();
        else {
            // Only the first row is read, taking its MediaStore DATA column as the file path.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            res = cursor.getString(idx);
            cursor.close();
        }
        return res;
    }

    public void saveImage() {

        // The cache must be enabled before getDrawingCache so that it returns a bitmap of what the
        // view currently shows.
        final_photo.setDrawingCacheEnabled(true);

        Ad_Global.Get_Full(getApplicationContext());
        Bitmap bmp = final_photo.getDrawingCache();
        File mkDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Ad_Global.app_name);
        mkDir.mkdirs();
        // The name is the app name followed by the current time in milliseconds, for example
        // "<app_name><millis>.jpeg", so each save normally gets a new file.
        File file = new File(mkDir, Ad_Global.app_name + System.currentTimeMillis() + ".jpeg");
        // A file already at this name can exist only if two captures fall in the same millisecond,
        // and it is deleted here and then written again.
        if (file.exists()) {
            file.delete();
        }

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fo = new FileOutputStream(file);
            // Quality 100 keeps the saved copy as close as JPEG allows to what is on screen.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            fo.close();
            // The cache is turned off again only on the success path, because both catch blocks
            // return before reaching this line.
            final_photo.setDrawingCacheEnabled(false);
            Toast.makeText(getApplicationContext(), "Download Successfully", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_LONG).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_LONG).show();
            return;
        }

        // The broadcast runs only after a successful write, so the media store sees the new file
        // and gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    public void shareImage() {
        final_photo.setDrawingCacheEnabled(true);
        Bitmap bmp = final_photo.getDrawingCache();
        File mkDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Ad_Global.app_name);
        mkDir.mkdirs();

        File file = new File(mkDir, Ad_Global.app_name + System.currentTimeMillis() + ".jpeg");
        if (file.exists()) {
            file.delete();
            Log.e("File Browse", file + "");
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
                Log.e("Not File Browse", file + "");
            }
            FileOutputStream fo = new FileOutputStream(file);
            // Quality 60 gives a smaller file for sending, at some cost in detail compared with
            // saveImage.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, fo);
            fo.close();
            final_photo.setDrawingCacheEnabled(false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        Uri screenshotUri = Uri.fromFile(file);
        share.setType("image/*");
        // The text extra holds the app name and a store link built from this package's name.
        share.putExtra(Intent.EXTRA_TEXT, Ad_Global.app_name + " Create By : \n https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);

        startActivity(Intent.createChooser(share, "Share image using"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish comes after the default back handling and closes this screen explicitly.
        finish();
    }
}
