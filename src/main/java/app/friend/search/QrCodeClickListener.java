/*
 * On any click, opens ActivityZCode for the current user's id taken from CardManager's card info;
 * which view was clicked does not matter.
 */
package app.friend.search;

import android.view.View;

import com.gardevo.activity.activity_zcode.ActivityZCode;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import app.businesscard.CardManager;

public class QrCodeClickListener implements View.OnClickListener{
    public final ActivitySearchFriend activity;

    public QrCodeClickListener(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void onClick(View v) {
        ActivityZCode.start(activity, CardManager.getInstance().cardInfo.userId);
    }


}
