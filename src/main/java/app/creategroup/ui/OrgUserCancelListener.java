package app.creategroup.ui;

import android.view.View;

import com.gardevo.activity.create_group.ActivityCreateGroupOrgUser;

public class OrgUserCancelListener implements View.OnClickListener {

    public final ActivityCreateGroupOrgUser activity;

    public OrgUserCancelListener(ActivityCreateGroupOrgUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // -1 is Activity.RESULT_OK, so the caller receives an OK result even though this is the
        // cancel button.
        activity.setResult(-1);
        activity.finish();
    }
}
