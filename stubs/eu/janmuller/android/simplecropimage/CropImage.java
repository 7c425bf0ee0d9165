/*
 * Stand-in, written for this app, for the crop activity of the simple-crop-image library
 * (eu.janmuller.android.simplecropimage.CropImage). It has only the members the app calls:
 * the intent keys and a plain activity that crops the image file in place.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";
    /**
     * Never read here, so a scale request changes nothing; the library's crop activity uses it to
     * scale the saved output.
     */
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";

    private String path;
    private Bitmap bitmap;
    private int aspectX, aspectY;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        path = intent.getStringExtra(IMAGE_PATH);
        aspectX = intent.getIntExtra(ASPECT_X, 0);
        aspectY = intent.getIntExtra(ASPECT_Y, 0);
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2)); // MATCH_PARENT, WRAP_CONTENT
        setContentView(root);
    }

    /** Crops to the drawn rectangle (or keeps the whole picture) and writes it back to path. */
    void save() {
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        int x = 0, y = 0, w = bw, h = bh;
        RectF dest = cropView.dest, crop = cropView.crop;
        // Until a rectangle is dragged the whole picture is saved; the library's crop activity
        // opens with a crop box already placed and saves what it covers.
        if (crop.width() > 0 && crop.height() > 0 && dest.width() > 0 && dest.height() > 0) {
            // View coordinates -> bitmap pixels, clamped to the bitmap.
            float scale = bw / dest.width();
            x = Math.max(0, Math.min(bw - 1, Math.round((crop.left - dest.left) * scale)));
            y = Math.max(0, Math.min(bh - 1, Math.round((crop.top - dest.top) * scale)));
            w = Math.max(1, Math.min(bw - x, Math.round(crop.width() * scale)));
            h = Math.max(1, Math.min(bh - y, Math.round(crop.height() * scale)));
        }
        Bitmap out = Bitmap.createBitmap(bitmap, x, y, w, h);
        try {
            FileOutputStream fos = new FileOutputStream(path);
            try {
                out.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Shows the picture fitted into the view and lets one finger drag a crop rectangle. */
    private class CropView extends View {
        final RectF dest = new RectF();   // where the picture is drawn
        final RectF crop = new RectF();   // the user's rectangle, view coordinates
        private final Paint dim = new Paint();
        private final Paint outline = new Paint();
        private float startX, startY;

        CropView(Context context) {
            super(context);
            dim.setColor(0x99000000);
            outline.setColor(0xFFFFFFFF);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(3f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fit the bitmap into the view, aspect kept, centred; drop any old rectangle.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float dw = bitmap.getWidth() * scale, dh = bitmap.getHeight() * scale;
            dest.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
            crop.setEmpty();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, dest, null);
            if (crop.isEmpty()) return;
            canvas.drawRect(dest.left, dest.top, dest.right, crop.top, dim);
            canvas.drawRect(dest.left, crop.bottom, dest.right, dest.bottom, dim);
            canvas.drawRect(dest.left, crop.top, crop.left, crop.bottom, dim);
            canvas.drawRect(crop.right, crop.top, dest.right, crop.bottom, dim);
            canvas.drawRect(crop, outline);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float x = Math.max(dest.left, Math.min(dest.right, e.getX()));
            float y = Math.max(dest.top, Math.min(dest.bottom, e.getY()));
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startX = x;
                startY = y;
                crop.setEmpty();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float w = Math.abs(x - startX), h = Math.abs(y - startY);
                if (aspectX > 0 && aspectY > 0) {
                    // Shrink one side so w:h == aspectX:aspectY; stays inside the picture.
                    if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
                    else h = w * aspectY / aspectX;
                }
                float l = x < startX ? startX - w : startX;
                float t = y < startY ? startY - h : startY;
                crop.set(l, t, l + w, t + h);
            } else {
                return true;
            }
            invalidate();
            return true;
        }
    }
}
