package com.gardevo.sys_view;

import android.content.Context;
import android.view.View;

import app.ui.dialog.ThreeButtonDialog;

/**
 * The app's dialog with up to three buttons (ThreeButtonDialog) around a view or a message; an
 * empty button text hides that button.
 */
public class DialogStyleMy extends ThreeButtonDialog {

    public DialogStyleMy(Context context, View content, String positiveText, DialogListener listener) {
        super(context, content, positiveText, listener);
    }

    public DialogStyleMy(Context context, View content, String positiveText, String negativeText, DialogListener listener) {
        super(context, content, positiveText, negativeText, listener);
    }

    public DialogStyleMy(Context context, View content, String positiveText, String negativeText, String neutralText, DialogListener listener) {
        super(context, content, positiveText, negativeText, neutralText, listener);
    }

    public DialogStyleMy(Context context, String message, String positiveText, String negativeText, String neutralText, DialogListener listener) {
        super(context, message, positiveText, negativeText, neutralText, listener);
    }

    /**
     * Text colour of the first button, from a colour resource.
     */
    public void setPositiveButtonColor(int colorRes) {
        positiveButton.setTextColor(context.getResources().getColor(colorRes));
    }
}
