/*
 * A full-screen popup that inflates the given layout resource as its content and dims what lies
 * behind it with translucent black. getView returns the inflated view so callers can find and set
 * up its children before showing the popup.
 */
package com.gardevo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gardevo.R;

public class PopWindow extends PopupWindow {

    private View view;
    /**
     * 弹出popwindow
     */
    public PopWindow(Context context, int on_val) {

        super(context);
        view = View.inflate(context, on_val, null);
        /* 设置宽高 */
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        /* 设置背景图 透明 */
        setBackgroundDrawable(new ColorDrawable(0x44000000));

        /* 进入退出的动画 */
        setAnimationStyle(R.style.popwin_anim_style);
        // Focusable together with outside-touchable lets the back key or a touch outside the
        // content dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        update();
    }

    public View getView() {
        return view;
    }
}
