/*
 * Click handler that passes every click on its view to the create-group screen's buildMemberList
 * step and keeps no state of its own.
 */
package app.creategroup.ui;

import android.view.View;

import com.gardevo.activity.create_group.ActivityCreateGroup;

public class CreateGroupClickListener implements View.OnClickListener {

    public final ActivityCreateGroup activity;

    public CreateGroupClickListener(ActivityCreateGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.buildMemberList();
    }
}
