/*
 * Answers a tap in the mention picker. It reads the tapped entry from the activity's members list,
 * hands its display name back to the caller as an OK result under the "at" extra, and closes the
 * activity.
 */
package app.chat.at;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.activity.activity_chat_at.ActivityAtUser;

import app.listener.ItemActionListener;

public class AtUserSelectListener implements ItemActionListener{
    public final ActivityAtUser activity;

    public AtUserSelectListener( ActivityAtUser activity) {
        this.activity=activity;
    }

    @Override
    public void onItemAction(int position, int flag) {
        // The position indexes activity.members directly. That list must line up row for row with
        // what the adapter shows.
        SearchUserInfo user=activity.members.get(position);
        // prefer the nickname, fall back to the account name
        String name=!TextUtils.isEmpty(user.getNick())?user.getNick():user.getName();
        Intent intent = new Intent();

        intent.putExtra("at", name);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
