/*
 * Shows a picture fitted into the view and lets the user zoom and pan it. baseMatrix holds the
 * fit-centre scaling from the drawable's size to the padded view size. suppMatrix holds the user's
 * zoom and pan, and drawMatrix is the base matrix followed by the user matrix. Each gesture edits
 * suppMatrix and then calls applyMatrix, which rebuilds drawMatrix, sets it on the ImageView and
 * reports the new displayed rectangle. A new drawable resets the zoom, and a frame change refits
 * the base matrix.
 */
package com.gardevo.widget.imageviw_sc;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoomable image view: the picture is fitted to the view, then pinch or double tap zooms (1x to
 * 3x) and dragging pans. Its listeners get the displayed rectangle after every change, taps as
 * fractions of the picture, and single flings.
 */
public class PhotoView extends ImageView {
    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 1.75f;
    public static final float MAX_SCALE = 3f;

    /**
     * Recomputed by updateBaseMatrix whenever the drawable or frame changes.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    /**
     * Owned by applyMatrix and rebuilt from the other two matrices on every change.
     */
    public final Matrix drawMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public OnMatrixChangedListener matrixChangeListener;
    public OnPhotoTapListener photoTapListener;
    public OnSingleFlingListener singleFlingListener;
    public OnClickListener clickListener;
    public OnLongClickListener longClickListener;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super call is needed because the override below ignores scale types, and the image
        // matrix only takes effect in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scaling further in is refused at 3x and further out at 1x. The factor is then
                // clamped so the result lands exactly on the limit. For example, at 2.5x with a
                // factor of 1.4, the factor is cut to 3/2.5 = 1.2, giving 3x.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                if (clickListener != null) {
                    clickListener.onClick(PhotoView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap steps through 1.75x, then 3x, then back to 1x. For example, at 1.2x
                // the target is 1.75x, so the tap scales by 1.75/1.2 around the tap point.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning is skipped during a pinch so both gestures don't move the picture at
                // once. The distances are last minus current, hence the negation.
                if (!scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A fling reaches the listener only when one finger is down, and the listener's
                // own return value decides whether it counts as handled.
                return singleFlingListener != null && e2.getPointerCount() == 1
                        && singleFlingListener.onFling(e1, e2, vx, vy);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoView.this);
                }
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // the view always draws through its own matrix
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        singleFlingListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before this class's field initialisers have run,
        // when suppMatrix is still null.
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A layout size change refits the picture but keeps the user's zoom and pan.
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    /** The matrix the user's zoom and pan are kept in (the fitting is applied on top). */
    public void getDisplayMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    /**
     * A null matrix is rejected and returns false. Otherwise the matrix is copied into suppMatrix
     * and applied.
     */
    public boolean setDisplayMatrix(Matrix matrix) {
        if (matrix == null) {
            return false;
        }
        suppMatrix.set(matrix);
        applyMatrix();
        return true;
    }

    /**
     * The result is the scale relative to the fitted size, read from the X scale of the user
     * matrix only, so 1 means the fitted view.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Returns null when there is no drawable or it has no intrinsic size. The returned rect is the
     * shared field, so the next call overwrites it.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    public void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // When the picture or the laid-out size is unknown, baseMatrix stays the identity. With a
        // size known, fitting a 2000x1000 image into 1000x1000 scales it by 0.5 and moves it 250px
        // down.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    public void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the fit, so zoom focus points and pan distances
        // are in view pixels.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
        RectF rect = getDisplayRect();
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // When zoomed past 1x, the parent may not steal the gesture, so drags pan the picture.
            // At 1x, the parent can intercept, for example to page.
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
