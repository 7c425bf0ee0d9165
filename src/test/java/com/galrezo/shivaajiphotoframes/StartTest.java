/*
 * Robolectric tests of the first screens: the splash screen waiting out the interstitial, the
 * storage permission screen, the main screen's pick, crop and frame-picker path and its gallery
 * button, and a banner that is added only when online. nextStarted takes the next started intent
 * off an activity's shadow and maps it to its class, so assertions see starts in the order they
 * happened, one each. writePicture is shared with GalleryTest to put solid JPEGs on disk. The crop
 * step builds CropImage from the intent the main screen started and passes its result back by
 * hand, since activities built separately do not deliver results to each other.
 */
package com.galrezo.shivaajiphotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galrezo.shivaajiphotoframes.sticker.adapter.Sticker_Activity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 launch, J2 storage permission, J3 main screen, J13 banners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Read and write storage, in that order; the write permission is expected at index 1 of the
     * screen's request.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Writes a solid picture of the given size and colour as a JPEG. */
    static File writePicture(File file, int width, int height, int color) throws Exception {
        // Creates the parent folder, such as the gallery's, if needed; an existing folder is fine.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps a solid colour close to its value after decoding, which the blue check
        // after cropping relies on.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    static Class<?> nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // null when nothing more was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    static Class<?> classOf(Intent intent) {
        try {
            // Turns the component name into a Class so tests can compare against class literals;
            // an unknown class fails the test.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launchWaitsForTheUnfilledAdThenOpensThePermissionScreen() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Idling without moving the clock delivers whatever is already due, yet nothing has
        // started, so the splash is still waiting.
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted(splash));

        // Moving the clock 3 seconds reaches the splash's delayed step, which opens the permission
        // screen and finishes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Give_Permissions.class, nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedPermissionsOpenTheMainScreen() {
        // Granting before creation lets the screen's check pass during setup, so it moves on at
        // once.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Give_Permissions screen = Robolectric.buildActivity(Give_Permissions.class).setup().get();
        assertEquals(Make_Buttons_Activity.class, nextStarted(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deniedPermissionsStayAndCanBeAskedAgain() {
        Give_Permissions screen = Robolectric.buildActivity(Give_Permissions.class).setup().get();
        // With nothing granted, the screen asks for both permissions while being set up.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[1]);
        // Drops anything started during setup, so the check below sees only what the denied result
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        // The request code must be the screen's own for its handler to treat this as the storage
        // answer.
        screen.onRequestPermissionsResult(Give_Permissions.REQUEST_STORAGE, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted(screen));
        assertFalse(screen.isFinishing());
        // The toast text is only expected to mention permission, not match a fixed message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("permission"));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // After granting, the allow button is expected to check again and open the main screen.
        screen.findViewById(R.id.allow_permissions).performClick();
        assertEquals(Make_Buttons_Activity.class, nextStarted(screen));
    }

    @Test
    public void startPicksCropsAndOpensTheFramePicker() throws Exception {
        // Width and height differ, 60 by 40, so a swapped or rotated result would fail the size
        // checks.
        File photo = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg"),
                60, 40, Color.BLUE);
        Make_Buttons_Activity main = Robolectric.buildActivity(Make_Buttons_Activity.class).setup().get();

        main.findViewById(R.id.start).performClick();
        // Start asks for a picture with ACTION_PICK for a result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back the file's Uri as the picked picture.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The main screen then starts CropImage for a result with the picked image's path.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // CropImage builds its buttons in code without ids, so Save is found by its text.
        findButton(cropper.getWindow().getDecorView(), "Save").performClick();
        // Passes CropImage's result code and intent to the main screen as the crop result.
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals(Select_Frame_Activity.class, nextStarted(main));
        // No rectangle was dragged, so CropImage keeps the whole picture and the bitmap is still
        // 60 by 40.
        assertEquals(60, Ad_Global.bitmap.getWidth());
        assertEquals(40, Ad_Global.bitmap.getHeight());
        // Pixel 30,20 is the centre; blue above 200 rather than exactly 255 allows for JPEG
        // rounding.
        assertTrue(Color.blue(Ad_Global.bitmap.getPixel(30, 20)) > 200);

        main.findViewById(R.id.my_creations).performClick();
        assertEquals(My_Gallery.class, nextStarted(main));
    }

    /**
     * Searches the view tree depth first and returns the first Button whose text equals text, or
     * null when none does.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerIsAddedOnlyWhenOnline() {
        // Robolectric reports an active network by default, so this activity is built online.
        Activity online = Robolectric.buildActivity(Sticker_Activity.class).setup().get();
        RelativeLayout container = online.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The banner is expected as the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline to the next activity built.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(Sticker_Activity.class).setup().get();
        // Offline, the container gets no banner at all.
        assertEquals(0, ((RelativeLayout) offline.findViewById(R.id.adView)).getChildCount());
    }
}
