/*
 * Shows one photo under the frame and lets the user move, zoom and brighten it. All placement
 * lives in one Matrix. fit sets the matrix to a centre-crop once the view has a size. The touch
 * handler then post-multiplies drags and pinch scales onto it, so each gesture builds on the ones
 * before. The fitted flag links onSizeChanged and onDraw, since either may be the first call to
 * see a non-zero size. Brightness is kept apart in the Paint's colour filter and applies at draw
 * time without touching the matrix.
 */
package com.galrezo.shivaajiphotoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo behind the frame. It is drawn centre-cropped to the view through a Matrix, can be
 * dragged with one finger and zoomed with two, and its brightness follows the seek bar.
 */
@SuppressLint("ViewConstructor")
public class CropImage_View extends View {

    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * True once the matrix holds the centre-crop for the current size; every size change clears
     * it.
     */
    private boolean fitted = false;

    // Touch state: last single-finger point, and pinch distance / midpoint.
    private float lastX, lastY, startDist, midX, midY;
    /**
     * True while a two-finger pinch drives scaling; while false, MOVE events drag instead.
     */
    private boolean zooming = false;

    public CropImage_View(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the flag makes a resize refit from scratch, which discards any drag or zoom
        // already applied.
        fitted = false;
        fit();
    }

    /** Scales the photo to cover the view (centre-crop, aspect kept) and centres it. */
    private void fit() {
        int w = getWidth(), h = getHeight();
        // A zero size means the view is not laid out yet. onDraw calls fit again, so the crop is
        // applied as soon as a size exists.
        if (fitted || bitmap == null || w == 0 || h == 0) {
            return;
        }
        // The larger ratio makes both sides at least fill the view. Example: a 200x100 photo in a
        // 300x300 view gives max(1.5, 3) = 3, so it becomes 600x300. The translate of (300 - 600)
        // / 2 = -150 then cuts 150 px from each side.
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        fitted = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing a recycled bitmap throws, so the view stays blank instead.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        fit();
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /** Seek bar progress 0..200; 100 leaves the photo unchanged, others add (progress - 100) to R, G, B. */
    public void setBrightProgress(int progress) {
        // Example: progress 180 gives o = 80, so a grey of 100 draws as 180, and progress 0
        // subtracts 100. The alpha row is left unchanged.
        float o = progress - 100;
        if (o == 0) {
            paint.setColorFilter(null);
        } else {
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    1, 0, 0, 0, o,
                    0, 1, 0, 0, o,
                    0, 0, 1, 0, o,
                    0, 0, 0, 1, 0})));
        }
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // A new gesture always starts as a drag, even if an earlier pinch never saw its
                // pointer-up.
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    startDist = distance(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    // Fingers closer than 10 px do not start a pinch, which keeps the ratio below
                    // from dividing by a near-zero distance.
                    zooming = startDist > 10f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    // Zoom by the change in finger distance since the last move.
                    float dist = distance(event);
                    // Example: 100 px apart, then 120 px, gives a ratio of 1.2 about the midpoint
                    // taken at pointer-down. Storing dist makes each step relative to the previous
                    // one, so the steps multiply to the total change.
                    float ratio = dist / startDist;
                    matrix.postScale(ratio, ratio, midX, midY);
                    startDist = dist;
                    invalidate();
                } else if (!zooming) {
                    // The translation is only the step since the last event, so lastX/lastY must
                    // be updated after every move.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pinch ends; the finger that stays becomes the drag point.
                zooming = false;
                // The lifting pointer is at getActionIndex, and the other of the first two is
                // kept. Resetting lastX/lastY to it stops the next drag step from jumping.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                break;
        }
        // Returning true claims every gesture, so nothing beneath this view receives these
        // touches.
        return true;
    }

    /**
     * Measures only pointers 0 and 1; callers check for at least two pointers first.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
