/*
 * Draws the normal SideBar first. Then, while a letter is chosen, it paints that letter again in a
 * larger dark-grey font over the bar's centre. It uses the choose index and LETTERS array
 * inherited from SideBar, so it redraws whenever the parent's touch handling invalidates.
 */
package com.gardevo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Letter index that also shows the letter under the finger in a bubble beside the bar.
 */
public class HintSideBar extends SideBar {
    public Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HintSideBar(Context context) {
        super(context);
    }

    public HintSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose >= 0 && choose < LETTERS.length && getHeight() > 0) {
            float cell = getHeight() / (float) LETTERS.length;
            hintPaint.setColor(Color.DKGRAY);
            // The letter is 1.5 cells high against 0.7 for the bar's own letters. With a height of
            // 540, a cell is 20px, so the font is 30px and the baseline sits on the chosen cell's
            // bottom edge.
            hintPaint.setTextSize(cell * 1.5f);
            hintPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(LETTERS[choose], getWidth() / 2f, cell * (choose + 1), hintPaint);
        }
    }
}
