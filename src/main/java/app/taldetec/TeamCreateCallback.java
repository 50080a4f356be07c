package app.taldetec;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.activity.add_chose.ActivityTaldeTec;

import app.util.callback.ResultCallback;

import java.util.List;

public class TeamCreateCallback implements ResultCallback {
    private final ActivityTaldeTec taldeTecActivity;

    public TeamCreateCallback(ActivityTaldeTec taldeTecActivity) {
        this.taldeTecActivity = taldeTecActivity;
    }

    /**
     * data must be a non-empty List<FriendProfile>, since get(0) supplies groupType. Handler
     * message 0 then continues the flow.
     */
    @Override
    public void result(Object data) {
        taldeTecActivity.friends = (List<FriendProfile>) data;
        taldeTecActivity.presenter.groupType = taldeTecActivity.friends.get(0).extend;
        taldeTecActivity.handler.sendEmptyMessage(0);
    }
}
