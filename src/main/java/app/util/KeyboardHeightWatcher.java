package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Infers soft keyboard show and hide from changes in the window's visible height.
 */
public class KeyboardHeightWatcher {

    public View decorView;

    public int lastVisibleHeight;

    public KeyboardListener listener;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();

                // The first layout pass only records a baseline height and reports nothing.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }

                // A change must exceed 200 px in either direction to be reported. Smaller changes
                // leave the baseline alone. For example, baseline 1800 and visible 1000 gives
                // keyBoardShow(800).
                if (lastVisibleHeight - visibleHeight > 200) {
                    // Show
                    if (listener != null) {
                        listener.keyBoardShow(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight - lastVisibleHeight > 200) {
                    // hide
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    /**
     * The watcher is not kept here. The global layout listener added in the constructor holds it
     * alive.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.listener = listener;
    }

    public interface KeyboardListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
