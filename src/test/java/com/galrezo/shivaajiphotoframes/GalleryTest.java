/*
 * Robolectric tests that write small JPEGs into the folder the gallery is expected to list, open
 * My_Gallery on them, and check listing, multi-select delete and share, the exit when the folder
 * is missing, and the round trip through My_FullScreen_Image. Pictures must be written before
 * openGallery, because the tests expect the grid to match the folder as it is when the activity is
 * set up. Selection goes through the grid's own checked state and its selection-mode callback,
 * reached by reflection, so a check must come before tapAction. The full-screen tests keep the
 * intent the gallery started so its result can be handed back, and expect the Flag extra to be 0
 * for a plain back, 1 when the last picture is deleted and 2 when one is deleted and others
 * remain.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 my gallery, J12 one picture full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The folder named after Ad_Global.app_name on external storage, reset before each test; the
     * tests expect the gallery to list exactly its files.
     */
    File folder;
    /**
     * Set by openFullScreen; receiveResult matches a result against the intent the gallery
     * started, so the same intent must be passed back.
     */
    Intent fullScreenIntent;

    @Before
    public void makeFolder() {
        folder = new File(Environment.getExternalStorageDirectory(), Ad_Global.app_name);
        // select is static, so picks left over from an earlier test would otherwise carry into the
        // next one.
        My_Gallery.select.clear();
    }

    void makePictures(String... names) throws Exception {
        for (String name : names) {
            // Each picture is a 20 by 20 green JPEG; the tests only count and name the files, so
            // their contents don't matter.
            StartTest.writePicture(new File(folder, name), 20, 20, Color.GREEN);
        }
    }

    My_Gallery openGallery() {
        My_Gallery gallery = Robolectric.buildActivity(My_Gallery.class).setup().get();
        // Runs anything the activity posted while being set up, before the test reads the grid.
        ShadowLooper.idleMainLooper();
        return gallery;
    }

    /** Checks or unchecks a grid item as a long-press and taps in selection mode do. */
    static void check(My_Gallery gallery, int position, boolean checked) {
        // In the grid's modal multiple-choice mode, the first check starts selection mode and each
        // change reaches the gallery's multi-choice listener, as a long-press would.
        gallery.gridview.setItemChecked(position, checked);
        ShadowLooper.idleMainLooper();
    }

    /** Taps an item of the selection mode's menu. */
    static void tapAction(My_Gallery gallery, int id) {
        // Reads the private fields AbsListView keeps for selection mode; the mode is null until a
        // check has started it, so tapAction must follow check.
        AbsListView.MultiChoiceModeListener callback =
                ReflectionHelpers.getField(gallery.gridview, "mMultiChoiceModeCallback");
        ActionMode mode = ReflectionHelpers.getField(gallery.gridview, "mChoiceActionMode");
        // The menu item carries only its id, which is all the gallery's action handler is given to
        // tell delete from share.
        callback.onActionItemClicked(mode, new RoboMenuItem(id));
    }

    @Test
    public void galleryListsThePicturesAndDeletesOnlyTheStillSelectedOne() throws Exception {
        makePictures("a.jpeg", "b.jpeg", "c.jpeg");
        My_Gallery gallery = openGallery();
        GridView grid = gallery.gridview;
        assertEquals(3, grid.getAdapter().getCount());

        // Names are read from the gallery's own list, since its order need not follow the order
        // the files were written.
        String kept = gallery.filenamelist.get(0), deleted = gallery.filenamelist.get(1);
        // Item 0 is checked and then unchecked, so only item 1 is still selected and only it is
        // expected to be deleted.
        check(gallery, 0, true);
        check(gallery, 1, true);
        check(gallery, 0, false);
        tapAction(gallery, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(new File(folder, kept).exists());
        assertFalse(new File(folder, deleted).exists());
        // Three pictures less the one deleted leaves 2, both on disk and in the grid's adapter.
        assertEquals(2, folder.listFiles().length);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void shareSendsEverySelectedPicture() throws Exception {
        makePictures("a.jpeg", "b.jpeg", "c.jpeg");
        My_Gallery gallery = openGallery();
        check(gallery, 0, true);
        check(gallery, 2, true);
        tapAction(gallery, R.id.action_share);

        // The started intent is a chooser; the send intent it wraps sits in its EXTRA_INTENT.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.parse("file://" + gallery.filepathlist.get(0)),
                Uri.parse("file://" + gallery.filepathlist.get(2))), streams);
    }

    @Test
    public void missingFolderSaysSoAndCloses() {
        // Nothing is written in this test, so the folder does not exist when the gallery starts.
        My_Gallery gallery = Robolectric.buildActivity(My_Gallery.class).setup().get();
        assertEquals(Ad_Global.app_name + " is unable to open", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
    }

    My_FullScreen_Image openFullScreen(My_Gallery gallery, int position) {
        // No view is passed; the id given is the position itself.
        gallery.gridview.performItemClick(null, position, position);
        // The gallery starts the full-screen activity for a result, so the intent is taken from
        // that queue.
        fullScreenIntent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(My_FullScreen_Image.class.getName(), fullScreenIntent.getComponent().getClassName());
        // Building with the same intent hands its extras to the full-screen activity.
        return Robolectric.buildActivity(My_FullScreen_Image.class, fullScreenIntent).setup().get();
    }

    @Test
    public void fullScreenDeleteRemovesThePictureFromFolderAndGrid() throws Exception {
        makePictures("a.jpeg", "b.jpeg");
        My_Gallery gallery = openGallery();
        String name = gallery.filenamelist.get(1);
        My_FullScreen_Image full = openFullScreen(gallery, 1);
        full.findViewById(R.id.full_delete).performClick();

        Intent result = shadowOf(full).getResultIntent();
        // Two pictures, one deleted, one left: Flag is 2, and Position holds the deleted file's
        // name.
        assertEquals(2, result.getIntExtra("Flag", -1));
        assertEquals(Arrays.asList(name), result.getStringArrayListExtra("Position"));
        assertFalse(new File(folder, name).exists());
        // Delivers the result to the gallery, which is then expected to drop the name from its
        // list.
        shadowOf(gallery).receiveResult(fullScreenIntent, Activity.RESULT_OK, result);
        assertEquals(1, gallery.filenamelist.size());
        assertFalse(gallery.filenamelist.contains(name));
    }

    @Test
    public void fullScreenFlagsTheLastPictureAndABackWithoutChange() throws Exception {
        makePictures("a.jpeg");
        My_Gallery gallery = openGallery();
        My_FullScreen_Image full = openFullScreen(gallery, 0);
        full.findViewById(R.id.full_back).performClick();
        assertEquals(0, shadowOf(full).getResultIntent().getIntExtra("Flag", -1));
        assertTrue(new File(folder, "a.jpeg").exists());

        // Opens again on the same gallery; the picture is still there because the back left it
        // alone.
        full = openFullScreen(gallery, 0);
        full.findViewById(R.id.full_delete).performClick();
        // With one picture, deleting it leaves none, and Flag is 1 rather than 2.
        assertEquals(1, shadowOf(full).getResultIntent().getIntExtra("Flag", -1));
    }
}
