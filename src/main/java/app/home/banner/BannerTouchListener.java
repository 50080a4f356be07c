/*
 * Pauses the banner's auto-scroll while a finger is down, and restarts its delay when the touch
 * lifts or is cancelled.
 */
package app.home.banner;

import android.view.MotionEvent;
import android.view.View;

public class BannerTouchListener implements View.OnTouchListener {

    public final MyWorkFragment fragment;

    public BannerTouchListener(MyWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            fragment.startAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.stopAutoScroll();
        }
        // Returning false leaves the event unconsumed, so the ViewPager still handles the swipe.
        return false;
    }
}
