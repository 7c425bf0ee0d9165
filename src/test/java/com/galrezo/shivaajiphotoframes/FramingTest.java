/*
 * Robolectric tests that walk the framing flow through real activities. They cover the frame
 * picker, the editor built around the shared photo in Ad_Global.bitmap, and the final
 * save-and-share screen. Each test starts from a fresh editor opened on the first frame with a
 * uniform grey 200x200 photo. It then drives buttons, activity results and touches, and checks
 * what is drawn or started. Native graphics mode gives bitmaps real pixels, so colour and opacity
 * can be read back from drawn views. Results between activities are delivered by hand with
 * receiveResult, because Robolectric records started activities instead of running them.
 */
package com.galrezo.shivaajiphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrezo.shivaajiphotoframes.sticker.adapter.Sticker_Activity;
import com.galrezo.shivaajiphotoframes.sticker.adapter.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 frame picker, J5-J9 the editor, J10 the final screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramingTest {

    /**
     * Rebuilt before every test by openEditor.
     */
    Final_Framing_Activity editor;

    @Before
    public void openEditor() {
        // A uniform grey of 100 in every channel gives the brightness test a known starting value.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 100, 100));
        Ad_Global.bitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Final_Framing_Activity.class)
                .putExtra("id", Ad_Global.frames_all[0]);
        editor = Robolectric.buildActivity(Final_Framing_Activity.class, intent).setup().get();
        // Runs anything the editor posted to the main looper before the test body starts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Renders a view into a bitmap of its own size. The view must be laid out, because
     * createBitmap throws on a zero width or height.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int opaquePixels(Bitmap bitmap) {
        int count = 0;
        // Samples every second pixel in both directions, about a quarter of them, which is enough
        // to tell an empty layer from one with content.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                count += Color.alpha(bitmap.getPixel(x, y)) != 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void thirdFrameOpensTheEditorWithIt() {
        Select_Frame_Activity picker = Robolectric.buildActivity(Select_Frame_Activity.class).setup().get();
        RecyclerView frames = picker.findViewById(R.id.frames_here);
        // The picker is expected to list ten frames.
        assertEquals(10, frames.getAdapter().getItemCount());
        // Scrolling and idling lays out position 2, so its view holder exists before the click.
        frames.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        frames.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(Final_Framing_Activity.class.getName(), next.getComponent().getClassName());
        // The clicked frame's resource id travels as the id extra, read here with 0 as the
        // default.
        assertEquals(Ad_Global.frames_all[2], next.getIntExtra("id", 0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void editorShowsTheFrameOverThePhotoAndChangesThePhoto() throws Exception {
        // The frame is the background of selected_frame_here. sameAs compares its pixels with a
        // fresh decode of the same resource.
        Bitmap frame = ((BitmapDrawable) editor.selected_frame_here.getBackground()).getBitmap();
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), Ad_Global.frames_all[0])));
        View first = editor.relative_change.getChildAt(0);
        // The photo view is expected as child 0 of relative_change.
        assertTrue(first instanceof CropImage_View);

        // A 30x50 picture, sized unlike the 200x200 setup photo, so the replacement shows in the
        // bitmap's size.
        File photo = StartTest.writePicture(new File(editor.getCacheDir(), "new.jpg"), 30, 50, Color.RED);
        editor.btn_change_photo.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Delivering the pick result makes the editor start the crop activity next.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // The crop result returns the path the editor sent out, so the editor then reads the file
        // it wrote itself.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.IMAGE_PATH, crop.getStringExtra(CropImage.IMAGE_PATH)));

        // One child that is not the old one shows the photo view was replaced, not added beside
        // it.
        assertEquals(1, editor.relative_change.getChildCount());
        assertNotSame(first, editor.relative_change.getChildAt(0));
        assertEquals(30, Ad_Global.bitmap.getWidth());
        assertEquals(50, Ad_Global.bitmap.getHeight());
    }

    @Test
    public void brightnessSeekBarBrightensThePhoto() {
        editor.btn_brightness.performClick();
        // The brightness button must make the seek bar layout visible.
        assertEquals(View.VISIBLE, editor.seekbar_layout.getVisibility());
        View photo = editor.cropImage_view;
        int before = drawn(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // The untouched grey reads 100 in the red channel at the centre.
        assertEquals(100, Color.red(before));

        ((SeekBar) editor.findViewById(R.id.brightness_seekbar)).setProgress(180);
        // The expected 180 is 100 + (180 - 100), the offset CropImage_View.setBrightProgress adds
        // at this progress.
        int after = drawn(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertEquals(180, Color.red(after));
    }

    @Test
    public void chosenStickerIsAddedInEditAndItsDeleteControlRemovesIt() {
        editor.btn_emoji.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The sticker screen is built from the exact intent the editor started, so it sees the
        // same extras.
        Sticker_Activity stickers = Robolectric.buildActivity(Sticker_Activity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = stickers.findViewById(R.id.stickers_list);
        // Tapping position 1 returns Ad_Global.emoji[1] under picture, as the next assert checks.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent result = shadowOf(stickers).getResultIntent();
        assertEquals(Ad_Global.emoji[1], result.getIntExtra("picture", 0));

        // The editor receives the sticker screen's own result code and intent, as the system would
        // deliver them.
        shadowOf(editor).receiveResult(pick, shadowOf(stickers).getResultCode(), result);
        ShadowLooper.idleMainLooper();
        RelativeLayout make_emoji = editor.make_emoji;
        assertEquals(1, make_emoji.getChildCount());
        StickerView sticker = (StickerView) make_emoji.getChildAt(0);

        // The sticker stands centred at its own size; its delete control is its top-left corner.
        Bitmap image = BitmapFactory.decodeResource(editor.getResources(), Ad_Global.emoji[1]);
        // StickerView centres the sticker at natural size, so its top-left corner sits half the
        // spare width and height in. A DOWN there hits the delete control before drag is
        // considered.
        float x = (sticker.getWidth() - image.getWidth()) / 2f;
        float y = (sticker.getHeight() - image.getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A count of 0 shows the delete callback took the view out of make_emoji.
        assertEquals(0, make_emoji.getChildCount());
    }

    @Test
    public void typedTextIsAddedInTheTappedFontAndRemoveTextClearsIt() {
        editor.btn_text_add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView fonts = dialog.findViewById(R.id.fonts_list);
        TextView row = (TextView) fonts.getAdapter().getView(0, null, fonts);
        // Row 0 shows the first font file without .ttf and has its typeface set.
        assertEquals("Focus-Regular", row.getText().toString());
        assertNotNull(row.getTypeface());

        // Picking a font while the text box is empty only shows the Add Text toast, so the text
        // layer stays fully transparent.
        fonts.performItemClick(null, 0, 0);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, opaquePixels(drawn(editor.cropImage_view_smaller)));

        editor.btn_text_add.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_text_font)).setText("Jai");
        // The dialog is found again after the second click, because the fonts list belongs to the
        // newly opened dialog.
        fonts = dialog.findViewById(R.id.fonts_list);
        fonts.performItemClick(null, 3, 3);
        // With text typed, picking the font at position 3 adds a text image, so some sampled
        // pixels become opaque.
        assertTrue(opaquePixels(drawn(editor.cropImage_view_smaller)) > 0);

        editor.btn_remove_text.performClick();
        // Remove text empties the layer again, back to no opaque samples.
        assertEquals(0, opaquePixels(drawn(editor.cropImage_view_smaller)));
    }

    @Test
    public void doneSavesThePictureAndTheFinalScreenSavesAndSharesIt() {
        // Done saves the framed view and passes the file path to Final_Activity as the image
        // extra.
        editor.done_next.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Final_Activity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("image"));
        // The saved picture matches the size of full_frame_view, so the whole framed view is
        // captured.
        assertEquals(editor.full_frame_view.getWidth(), saved.getWidth());
        assertEquals(editor.full_frame_view.getHeight(), saved.getHeight());

        Final_Activity last = Robolectric.buildActivity(Final_Activity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // Download writes exactly one .jpeg that decodes, into the folder named after the app on
        // external storage.
        last.final_download.performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), Ad_Global.app_name);
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpeg"));
        assertNotNull(BitmapFactory.decodeFile(files[0].getPath()));

        last.final_share.performClick();
        // Share starts a chooser, and the actual send intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(last).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a file-scheme URI that points at a file which exists.
        assertEquals("file", stream.getScheme());
        assertTrue(new File(stream.getPath()).exists());
    }

    @Test
    public void saveThatCannotWriteIsNotReportedAsDone() throws Exception {
        // Any readable picture will do as the image handed to the final screen.
        File picture = StartTest.writePicture(new File(editor.getCacheDir(), "framed.jpg"), 40, 40, Color.BLUE);
        Intent intent = new Intent(editor, Final_Activity.class).putExtra("image", picture.getPath());
        Final_Activity last = Robolectric.buildActivity(Final_Activity.class, intent).setup().get();
        // A plain file where the app's folder belongs makes the write fail.
        new File(Environment.getExternalStorageDirectory(), Ad_Global.app_name).createNewFile();

        last.final_download.performClick();
        // Passes only if the last toast is not the success message and no media scan was broadcast
        // for a file that was never written.
        assertNotEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.getAction());
        }
    }
}
