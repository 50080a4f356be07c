/*
 * Click handler that finishes the organization screen with RESULT_OK, so the starting activity
 * receives a success result.
 */
package app.taldetec;

import android.app.Activity;
import android.view.View;

import com.gardevo.activity.add_chose.ActivityTaldeTecOrg;

public class OrgFinishClickListener implements View.OnClickListener {
    private final ActivityTaldeTecOrg orgActivity;

    public OrgFinishClickListener(ActivityTaldeTecOrg orgActivity) {
        this.orgActivity = orgActivity;
    }

    @Override
    public void onClick(View v) {
        orgActivity.setResult(Activity.RESULT_OK);
        orgActivity.finish();
    }
}
