package app.creategroup.ui;

import android.app.Activity;
import android.view.View;

import com.gardevo.activity.create_group.ActivityCreateGroupOrgUser;

public class OrgUserCancelListener implements View.OnClickListener {

    public final ActivityCreateGroupOrgUser activity;

    public OrgUserCancelListener(ActivityCreateGroupOrgUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The caller receives an OK result even though this is the cancel button.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
