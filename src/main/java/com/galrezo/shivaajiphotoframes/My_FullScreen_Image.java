/*
 * Shows one saved picture and lets the user share or delete it, reporting the outcome to the
 * caller through setResult. The folder and file are rebuilt from two extras, relative to external
 * storage. Glide loads the file into the ImageView. Share sends a file URI. Delete removes the
 * file, then lists the folder to choose which flag to return.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * One saved picture, full screen, from the folder named by the "File_name" extra. Every way out
 * returns an intent with "Flag" for My_Gallery: 2 with the deleted names under "Position", 1 when
 * the folder is left without files, 0 when nothing changed.
 */
public class My_FullScreen_Image extends Activity {

    ImageView full_image;
    Button full_back, full_share, full_delete;
    File folder, imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fullscreen_image);

        // File_name is taken relative to the external storage root, and Image_name relative to
        // that folder.
        folder = new File(Environment.getExternalStorageDirectory(), getIntent().getStringExtra("File_name"));
        imageFile = new File(folder, getIntent().getStringExtra("Image_name"));

        full_image = findViewById(R.id.full_image);
        full_back = findViewById(R.id.full_back);
        full_share = findViewById(R.id.full_share);
        full_delete = findViewById(R.id.full_delete);

        Glide.with(this).load(imageFile).fitCenter().into(full_image);

        full_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        full_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile.getAbsolutePath()));
                startActivity(Intent.createChooser(share, "Share Image...."));
            }
        });

        full_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageFile.delete();
                Intent in = new Intent();
                // The folder is listed after the delete, so the flag reflects what is left.
                File[] rest = folder.listFiles();
                // listFiles returns null when the folder cannot be listed, and that case is
                // reported the same as empty, with Flag 1.
                if (rest == null || rest.length == 0) {
                    in.putExtra("Flag", 1);
                } else {
                    ArrayList<String> deleted = new ArrayList<>();
                    // Only the file name is sent, never the path, and the list always holds
                    // exactly one entry here.
                    deleted.add(imageFile.getName());
                    in.putExtra("Flag", 2);
                    in.putStringArrayListExtra("Position", deleted);
                }
                setResult(RESULT_OK, in);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // full_back also leads here, so every exit other than delete returns RESULT_OK with Flag
        // 0.
        setResult(RESULT_OK, new Intent().putExtra("Flag", 0));
        finish();
    }
}
