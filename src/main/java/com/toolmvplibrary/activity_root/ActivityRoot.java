package com.toolmvplibrary.activity_root;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base of the MVP library: creates the screen's presenter and attaches the screen to it,
 * and offers the toast and keyboard helpers the screens share.
 */
public abstract class ActivityRoot extends AppCompatActivity {

    public RootPresenter presenter;

    /**
     * The presenter of this screen, or null for a screen without one.
     */
    public abstract RootPresenter setPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * Safe to call from any thread; the toast is shown on the UI thread.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityRoot.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the soft keyboard of this window.
     */
    public void hitKeyBox() {
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public Context getContext() {
        return this;
    }

    /**
     * Dark status-bar icons (dark true) or light ones, drawn over the full-screen layout.
     */
    public void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    public void setBlackFull() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
