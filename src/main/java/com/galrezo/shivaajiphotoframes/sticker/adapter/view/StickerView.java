/*
 * Keeps one bitmap and one Matrix that places it in view coordinates. Every move and resize is
 * post-multiplied onto that matrix. mBounds is recomputed from it whenever drawing or touch
 * handling needs the sticker's on-screen rectangle. Centring waits on mNeedsCentre until the view
 * has a size, because setImageResource can run before layout. A DOWN chooses delete, resize or
 * drag in that order of priority, and MOVE applies the chosen mode until UP or CANCEL. The owner
 * hears of taps through OperationListener and decides what delete, edit and bring-to-front do.
 */
package com.galrezo.shivaajiphotoframes.sticker.adapter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one bitmap sticker that can be dragged and, while in edit, resized or deleted through
 * its corner controls. Touches outside the sticker and its controls are not taken, so stacked
 * stickers below still receive them.
 */
public class StickerView extends View {

    /**
     * Callbacks fired only from a DOWN in onTouchEvent; each one is skipped when no listener is
     * set.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Mode chosen on DOWN and kept for the rest of the gesture.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;

    private final Matrix mMatrix = new Matrix();
    private final RectF mBounds = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mResizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both sizes are dp converted to pixels. Example: at density 3 the control radius is 36 px and
     * the minimum side is 72 px.
     */
    private final float mControlRadius;
    private final float mMinSize;

    private Bitmap mBitmap;
    private OperationListener mListener;
    private boolean mInEdit;
    /**
     * Set by each new bitmap and cleared once it has been centred.
     */
    private boolean mNeedsCentre;
    private int mMode = MODE_NONE;
    private float mLastX;
    private float mLastY;
    /**
     * Finger distance from the sticker centre at the previous resize event.
     */
    private float mLastDistance;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mControlRadius = 12 * density;
        mMinSize = 24 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        mDeletePaint.setColor(Color.RED);
        mResizePaint.setColor(Color.BLUE);
        mCrossPaint.setColor(Color.WHITE);
        mCrossPaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        // The reset drops any scale and position left over from the previous bitmap.
        mMatrix.reset();
        // The view may not be laid out yet; centring waits until its size is known.
        mNeedsCentre = true;
        centreIfReady();
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centreIfReady();
    }

    private void centreIfReady() {
        if (!mNeedsCentre || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Centres the bitmap at its natural size with no scaling. Example: a 100x60 bitmap in a
        // 400x300 view is shifted by 150 and 120.
        mMatrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f,
                (getHeight() - mBitmap.getHeight()) / 2f);
        // Clearing the flag means a later size change does not move a sticker the user has already
        // placed.
        mNeedsCentre = false;
    }

    /** Maps the bitmap's rectangle through the matrix into mBounds (view coordinates). */
    private void updateBounds() {
        mBounds.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // The matrix only ever gets translates and uniform scales, so the mapped box is exactly
        // the drawn rectangle.
        mMatrix.mapRect(mBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        // Outside edit only the bitmap is drawn; the border and controls appear only in edit.
        if (!mInEdit) {
            return;
        }
        // Recomputed here because the matrix may have changed since the last touch.
        updateBounds();
        canvas.drawRect(mBounds, mBorderPaint);
        // Delete control: red circle with an X at the top-left corner.
        float cx = mBounds.left;
        float cy = mBounds.top;
        // The X strokes reach 0.45 of the radius along each axis, which is about 0.64 of it along
        // the diagonal, so they stay inside the red circle.
        float d = mControlRadius * 0.45f;
        canvas.drawCircle(cx, cy, mControlRadius, mDeletePaint);
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mCrossPaint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mCrossPaint);
        // Resize control: blue circle at the bottom-right corner.
        canvas.drawCircle(mBounds.right, mBounds.bottom, mControlRadius, mResizePaint);
    }

    private boolean isNear(float x, float y, float px, float py) {
        // A little slack beyond the drawn radius makes the controls easier to hit.
        float r = mControlRadius * 1.5f;
        // Squared distances are compared, so no square root is needed.
        return (x - px) * (x - px) + (y - py) * (y - py) <= r * r;
    }

    private float distanceFromCentre(float x, float y) {
        return (float) Math.hypot(x - mBounds.centerX(), y - mBounds.centerY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap there is nothing to hit, so every touch passes through.
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The hit tests below read mBounds, so it is refreshed first.
        updateBounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested before resize and drag, so a tap near the top-left corner
                // deletes even when it also lies inside the sticker.
                if (mInEdit && isNear(x, y, mBounds.left, mBounds.top)) {
                    mMode = MODE_NONE;
                    if (mListener != null) {
                        // The view does not remove itself; removing it is left to the listener.
                        mListener.onDeleteClick();
                    }
                    // Returning true with MODE_NONE takes the gesture, but the MOVE events that
                    // follow do nothing.
                    return true;
                }
                if (mInEdit && isNear(x, y, mBounds.right, mBounds.bottom)) {
                    mMode = MODE_RESIZE;
                    // Resizing follows how far the finger moves away from or toward the centre,
                    // measured from this starting distance.
                    mLastDistance = distanceFromCentre(x, y);
                    return true;
                }
                if (mBounds.contains(x, y)) {
                    mMode = MODE_DRAG;
                    mLastX = x;
                    mLastY = y;
                    // onTop is sent on every DOWN inside the sticker. onEdit is sent only when the
                    // sticker is not already in edit, so a sticker already in edit is simply
                    // dragged.
                    if (mListener != null) {
                        mListener.onTop(this);
                        if (!mInEdit) {
                            mListener.onEdit(this);
                        }
                    }
                    return true;
                }
                // Not on this sticker: leave the touch to the views below.
                mMode = MODE_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                } else if (mMode == MODE_RESIZE) {
                    float distance = distanceFromCentre(x, y);
                    // A zero distance would divide by zero or collapse the sticker, so that step
                    // is skipped, though the distance is still stored.
                    if (mLastDistance > 0 && distance > 0) {
                        // Example: 100 px from the centre, then 120 px, gives a scale of 1.2 about
                        // the current centre, so the sticker grows in place.
                        float scale = distance / mLastDistance;
                        // Keeps the shorter side from shrinking below mMinSize.
                        float shorter = Math.min(mBounds.width(), mBounds.height());
                        // Example: with a 72 px minimum, an 80 px shorter side and a 0.8 step, the
                        // side would become 64 px. The scale becomes min(1, 72/80) = 0.9 instead,
                        // so the side stops at 72 px. A side already below the minimum gets
                        // exactly 1 and stays as it is.
                        if (shorter * scale < mMinSize) {
                            scale = Math.min(1f, mMinSize / shorter);
                        }
                        // Scaling about the centre keeps the centre fixed, so the next distance is
                        // measured from the same point.
                        mMatrix.postScale(scale, scale, mBounds.centerX(), mBounds.centerY());
                        invalidate();
                    }
                    // Stored on every move, so each step scales relative to the previous one.
                    mLastDistance = distance;
                }
                // MOVE events are claimed only while a mode is active.
                return mMode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode makes the next gesture start with a fresh choice on DOWN.
                mMode = MODE_NONE;
                return true;
            default:
                // Other actions, such as a second finger going down, are claimed only during an
                // active gesture.
                return mMode != MODE_NONE;
        }
    }
}
