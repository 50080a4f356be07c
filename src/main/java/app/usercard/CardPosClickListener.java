/*
 * Records the card style chosen from the colour grid and redraws the card. The style is the tapped
 * position plus one, so the first item gives 1. It is set in CardManager, persisted under card_pos
 * in private preferences with an asynchronous apply, and then applyCardBackground runs on the
 * activity.
 */
package app.usercard;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.businesscard.CardManager;
import com.gardevo.activity.activity_user_detail.ActivityMyDetail;
import com.gardevo.application.PJIMApplication;

public class CardPosClickListener implements AdapterView.OnItemClickListener {
    public final ActivityMyDetail activity;

    public CardPosClickListener(ActivityMyDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View view, int pos, long id) {
        CardManager.getInstance().cardStyle = pos + 1;
        SharedPreferences sp = PJIMApplication.instance.getSharedPreferences("com.yousuyun", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("card_pos", pos + 1);
        edit.apply();
        ActivityMyDetail.applyCardBackground(activity);
    }
}
