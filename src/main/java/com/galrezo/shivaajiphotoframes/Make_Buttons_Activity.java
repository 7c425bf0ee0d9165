/*
 * Entry screen after permissions. Start runs two chained results. The picked image is copied into
 * a fixed private file, and that file goes to the cropper. The cropped file is then decoded into
 * the shared Ad_Global.bitmap before the frame picker opens. The file name comes from
 * Select_Frame_Activity.TEMP_PHOTO_FILE_NAME, so both classes use the same path.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Main screen. Start picks a photo, crops it and opens the frame picker with it in
 * Ad_Global.bitmap; my creations opens the gallery of saved pictures.
 */
public class Make_Buttons_Activity extends Activity {

    Button start, my_creations;
    File mFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_buttons_activity);

        // The path is the same on every launch, so each pick overwrites the previous copy.
        mFileTemp = new File(getFilesDir(), Select_Frame_Activity.TEMP_PHOTO_FILE_NAME);

        start = findViewById(R.id.start);
        my_creations = findViewById(R.id.my_creations);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // Request code 1 must match the first branch in onActivityResult.
                startActivityForResult(photoPickerIntent, 1);
            }
        });

        my_creations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Make_Buttons_Activity.this, My_Gallery.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the pick, copied to mFileTemp for the cropper; 2 is the crop, which
        // writes back to mFileTemp. Any other result leaves the screen as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // The picker returns a content URI but startCropImage takes a File, so the picture
                // is copied into mFileTemp first.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                Final_Framing_Activity.copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                Final_Framing_Activity.startCropImage(this, mFileTemp);
            } catch (Exception e) {
                // Any failure while opening or copying ends here: a toast is shown, no crop
                // starts, and the user stays on this screen.
                e.printStackTrace();
                Toast.makeText(this, "Unable to open the picture", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Decoded at full size from the cropped file; a file that fails to decode leaves
            // Ad_Global.bitmap null.
            Ad_Global.bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
            // This screen is not finished, so going back from the frame picker returns here.
            startActivity(new Intent(Make_Buttons_Activity.this, Select_Frame_Activity.class));
        }
    }
}
