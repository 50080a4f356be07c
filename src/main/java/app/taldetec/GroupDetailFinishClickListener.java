/*
 * Click handler that closes the group-detail screen and reports RESULT_OK. setResult runs before
 * finish, so the starting activity receives that result.
 */
package app.taldetec;

import android.app.Activity;
import android.view.View;

import com.gardevo.activity.add_chose.ActivityAddOrgGroupDetail;

public class GroupDetailFinishClickListener implements View.OnClickListener {
    private final ActivityAddOrgGroupDetail groupDetailActivity;

    public GroupDetailFinishClickListener(ActivityAddOrgGroupDetail groupDetailActivity) {
        this.groupDetailActivity = groupDetailActivity;
    }

    @Override
    public void onClick(View v) {
        groupDetailActivity.setResult(Activity.RESULT_OK);
        groupDetailActivity.finish();
    }
}
