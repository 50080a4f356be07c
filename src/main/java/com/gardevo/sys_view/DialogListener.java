package com.gardevo.sys_view;

import app.ui.dialog.ClickCallback;

/**
 * Receives the label of the tapped button of a DialogStyleMy.
 */
public interface DialogListener extends ClickCallback {
}
