package app.core.logic.collect;

import android.text.TextUtils;

import com.gardevo.activity.activity_collect.ActivityMyCollect;
import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextAdd;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.model.ListState;
import app.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of saving a note (S20190716007). A saved edit updates the row in the list; a saved draft
 * clears the stored draft. A failed save keeps the text as the unsaved draft at the top of the
 * list.
 */
public class CollectCallback implements HttpTask.ResponseCallback {
    public final ActivityMyCollectTextAdd activity;
    public final String content;

    public CollectCallback(ActivityMyCollectTextAdd activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onResult(BaseResponse response) {
        activity.closeProgressDialog();
        boolean draft = TextUtils.isEmpty(activity.collectId) || ActivityMyCollect.locationKey.equals(activity.collectId);
        ListState state = new ListState();
        state.content = content;
        if (response.code == 0) {
            if (draft) {
                PrefsUtils.saveString("collectinfo", "");
            } else {
                state.type = 1;
                state.position = activity.position;
                EventBus.getDefault().post(state);
            }
        } else {
            activity.showToast(response.message);
            if (draft) {
                PrefsUtils.saveString("collectinfo", content);
                if (TextUtils.isEmpty(activity.collectId)) {
                    EventBus.getDefault().post(state);
                }
            }
        }
        activity.finish();
    }
}
