/*
 * Gates the app on two storage permissions. onCreate asks at once, and the button asks again after
 * a refusal. askPermissions requests both together when either is missing, and otherwise goes
 * straight on. The answer arrives in onRequestPermissionsResult, which opens the main screen only
 * if every result is granted. GoToMainScreen finishes this activity, so going back from the main
 * screen does not return here.
 */
package com.galrezo.shivaajiphotoframes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Asks for the storage permissions the app needs to read photos and save pictures, then opens the
 * main screen. When they are denied it says so and its button asks again.
 */
public class Give_Permissions extends Activity {

    /**
     * Ties the result callback to this request; results with any other code are ignored.
     */
    static final int REQUEST_STORAGE = 1;
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Button allow_permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_permissions);

        allow_permissions = findViewById(R.id.allow_permissions);
        allow_permissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPermissions();
            }
        });
        askPermissions();
    }

    private void askPermissions() {
        for (String permission : permissions) {
            // One missing permission is enough to request the whole array again.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_STORAGE);
                return;
            }
        }
        // Reached only when both permissions are already granted, so no dialog appears.
        GoToMainScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty result means the request was interrupted, which counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single denial turns granted false, and the &= keeps it false for the remaining
            // entries.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            GoToMainScreen();
        } else {
            // After a denial the screen stays open, so the button can ask again.
            Toast.makeText(this, Ad_Global.app_name + " needs storage permission to open and save photos",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void GoToMainScreen() {
        startActivity(new Intent(Give_Permissions.this, Make_Buttons_Activity.class));
        finish();
    }
}
