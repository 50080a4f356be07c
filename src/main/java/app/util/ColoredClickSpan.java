/*
 * Clickable text span that draws its range in a fixed color, with or without underline, and
 * forwards clicks to an optional listener.
 */
package app.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文本
 */

public class ColoredClickSpan extends ClickableSpan {

    public int color;
    public boolean underline;
    public View.OnClickListener listener;

    /**
     * The context argument is neither stored nor used.
     */
    public ColoredClickSpan(Context context, int color, boolean underline, View.OnClickListener listener) {
        this.color = color;
        this.underline = underline;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look entirely: the given color replaces the link color, and
        // underlining follows the flag.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
