/*
 * Keeps a list of text drawables, each with its own rectangle in view coordinates. It draws them
 * in list order, so later ones sit on top. place gives each item its centred starting rectangle
 * exactly once. It is called from loadText, onSizeChanged and onDraw, because text may be added
 * before the view has a size. A DOWN picks the topmost item under the finger, and only that item's
 * rectangle moves until UP or CANCEL.
 */
package com.galrezo.shivaajiphotoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Top layer over the frame holding the text images made by AddText. Each one can be dragged with
 * a finger; touches that miss every text image fall through to the stickers and photo below.
 */
public class CropImage_View_Smaller extends View {

    /** A text image and where it sits; placed stays false until it has been centred. */
    private static class TextItem {
        final Drawable drawable;
        final RectF rect = new RectF();
        boolean placed = false;

        TextItem(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Both draw order and hit order follow this list: index 0 is the bottom.
     */
    private final ArrayList<TextItem> items = new ArrayList<>();
    /**
     * The item being dragged in the current gesture, or null when the touch was not taken.
     */
    private TextItem picked;
    private float lastX, lastY;

    public CropImage_View_Smaller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadText(Context context, Drawable drawable) {
        // The item is listed before place runs, so if the view has no size yet, onSizeChanged or
        // onDraw can still find it and place it.
        TextItem item = new TextItem(drawable);
        items.add(item);
        place(item);
        invalidate();
    }

    public void removeImages() {
        items.clear();
        // Clearing picked as well stops a gesture in progress from moving a removed item.
        picked = null;
        invalidate();
    }

    /** Centres the item once the view has a size, shrinking it to the view width if wider. */
    private void place(TextItem item) {
        int w = getWidth(), h = getHeight();
        if (item.placed || w == 0 || h == 0) {
            return;
        }
        // A drawable with no intrinsic size reports -1. Clamping to 1 keeps the division and the
        // rectangle positive.
        float iw = Math.max(1, item.drawable.getIntrinsicWidth());
        float ih = Math.max(1, item.drawable.getIntrinsicHeight());
        // Capped at 1, so text is only ever shrunk. Example: 800 px wide text in a 400 px view
        // gives 0.5, while 200 px text keeps 1. Only the width sets the scale.
        float scale = Math.min(1f, w / iw);
        iw *= scale;
        ih *= scale;
        // Example: a 400x300 view and a 200x100 item give left 100, top 100, right 300 and bottom
        // 200.
        item.rect.set((w - iw) / 2f, (h - ih) / 2f, (w + iw) / 2f, (h + ih) / 2f);
        item.placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (TextItem item : items) {
            place(item);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TextItem item : items) {
            place(item);
            RectF r = item.rect;
            // Bounds are set again from rect on every frame, so dragging only has to change rect.
            item.drawable.setBounds(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
            item.drawable.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                picked = null;
                // Topmost (last added) first; a miss is not taken so the layers below get it.
                for (int i = items.size() - 1; i >= 0; i--) {
                    TextItem item = items.get(i);
                    // Unplaced items still have an empty rect and are skipped.
                    if (item.placed && item.rect.contains(x, y)) {
                        picked = item;
                        break;
                    }
                }
                lastX = x;
                lastY = y;
                // Returning false on DOWN also means the MOVE and UP of this gesture are not
                // delivered here.
                return picked != null;
            case MotionEvent.ACTION_MOVE:
                if (picked != null) {
                    // Moves by the step since the previous event, not by the distance from the
                    // DOWN point.
                    picked.rect.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return picked != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean had = picked != null;
                picked = null;
                // Reports whether this gesture was handled, then clears the pick for the next one.
                return had;
        }
        return picked != null;
    }
}
