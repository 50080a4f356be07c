/*
 * Draws the 27 entries of LETTERS evenly down the view and turns touches into choices.
 * dispatchTouchEvent maps the touch y to an index and stores it in choose. It calls each listener
 * that is set only when the index changes, and it clears the choice on release or cancel. onDraw
 * colours the chosen entry blue and the rest grey.
 */
package com.gardevo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index "#", A-Z beside a contact list. Touching a letter reports it with its y
 * position; lifting the finger reports the end of the touch.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnChooseLetterChangedListener {
        void onChooseLetterChanged(String letter, float y);

        void onNoChooseLetter();
    }

    public interface OnLetterTouchListener {
        void onLetterSelected(String letter, float y);

        void onTouchReleased();
    }

    public OnChooseLetterChangedListener chooseListener;
    public OnLetterTouchListener touchListener;
    /**
     * -1 means nothing is chosen; any other value is an index into LETTERS. Subclasses read it
     * while drawing.
     */
    public int choose = -1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChooseLetterChangedListener(OnChooseLetterChangedListener listener) {
        this.chooseListener = listener;
    }

    /**
     * Despite its name, this overload sets the touch listener. Both listener kinds can be set at
     * once, and each one is called.
     */
    public void setOnChooseLetterChangedListener(OnLetterTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Before layout the height is 0, and dividing it would give empty cells.
        if (height == 0) {
            return;
        }
        // With a height of 540, each cell is 20px, the text is 14px, and letter i sits on baseline
        // 20(i+1) - 4.
        float cell = height / (float) LETTERS.length;
        paint.setTextSize(cell * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            canvas.drawText(LETTERS[i], width / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        // With a height of 540, y = 100 gives (int)(100/540*27) = 5, which is "E".
        int index = getHeight() == 0 ? -1 : (int) (y / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (chooseListener != null) {
                    chooseListener.onNoChooseLetter();
                }
                if (touchListener != null) {
                    touchListener.onTouchReleased();
                }
                invalidate();
                break;
            default:
                // A y past the bottom gives 27 or more and is ignored, so the last choice stays.
                // Moving within the same letter gives the same index and fires no repeat
                // callbacks.
                if (index >= 0 && index < LETTERS.length && index != choose) {
                    choose = index;
                    if (chooseListener != null) {
                        chooseListener.onChooseLetterChanged(LETTERS[index], y);
                    }
                    if (touchListener != null) {
                        touchListener.onLetterSelected(LETTERS[index], y);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps this view as the gesture's target, so it also gets
        // the later moves and the release.
        return true;
    }
}
