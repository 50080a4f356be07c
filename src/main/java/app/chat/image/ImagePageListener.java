/*
 * Maps pager action codes to the image viewer: -1 (fling) and 0 (tap) close it, -2 (long press)
 * shows the bottom bar and a two-item popup for the pressed message, and any other code downloads
 * that page's image.
 */
package app.chat.image;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.activity.activity_chat_img.ActivityImageView;

import java.util.ArrayList;

import app.listener.ItemActionListener;

public class ImagePageListener implements ItemActionListener{

    public final ActivityImageView activity;

    public ImagePageListener(ActivityImageView activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position, int action) {
        switch (action){
            // A fling sends position -1, so this code must stay on a branch that never indexes
            // messages.
            case -1:
            case 0:
                activity.finish();
                break;
            case -2:
                // long press: show the bottom bar for a while and open the menu
                if(activity.buttonLayout.getVisibility() == View.GONE){
                    activity.buttonLayout.setVisibility(View.VISIBLE);
                    activity.handler.removeMessages(3);
                    // Removing the pending message 3 first makes a new long press restart the 5000
                    // ms delay instead of leaving an earlier timer in place.
                    activity.handler.sendEmptyMessageDelayed(3, 5000L);
                }
                ViewPager parentView = activity.viewPager;
                // Recorded on the activity before the popup opens; position must be a valid index
                // into messages here.
                activity.currentMsg = activity.messages.get(position);
                ArrayList<String> menuItems = new ArrayList<>();
                menuItems.add("下载图片");
                menuItems.add("发送给朋友");
                activity.showPopWindow(parentView, menuItems, activity.itemActionListener);
                break;
            case 1:
            default:
                PIMMsgInfo messageInfo = activity.messages.get(position);

                ActivityImageView.downloadImage(activity, messageInfo);
        }
    }
}
