package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow showing the given layout; rootView and contentView are that inflated layout.
 */
public class CustomPopupWindow extends PopupWindow {
    public View rootView;
    public View contentView;

    public CustomPopupWindow(Context context, int layoutRes) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        contentView = rootView;
        setContentView(rootView);
    }
}
