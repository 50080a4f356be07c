/*
 * Progress ring: a light-grey full circle with a blue arc on top whose sweep is progress percent
 * of 360 degrees, starting at the top and running clockwise. setProgress clamps the value and asks
 * for a redraw; onDraw works out the stroke and bounds from the view's size on every pass.
 */
package com.gardevo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircularProgressView extends View {
    /**
     * setProgress keeps this in 0..100; writing the field directly skips both the clamp and the
     * redraw.
     */
    public int progress;
    public Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public CircularProgressView(Context context) {
        // Chains to the two-argument constructor so the paints are always set up.
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.rgb(0x32, 0x8c, 0xf0));
    }

    public void setProgress(int progress) {
        // Clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A twelfth of the shorter side, at least 4 px: a 120 px view gives 10, and a 36 px view
        // gives 4 instead of 3.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
        backPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Inset by half the stroke, because a stroke is centred on its path and would otherwise be
        // cut off at the view's edges.
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // -90 degrees is the top. Float maths keeps small values: progress 1 sweeps 3.6 degrees
        // and progress 25 sweeps 90.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progressPaint);
    }
}
