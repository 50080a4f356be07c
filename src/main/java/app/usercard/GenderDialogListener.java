/*
 * Turns a gender dialog choice into a profile save: which 0 sets newSex to "1" with the man label,
 * and which 1 sets "2" with the woman label.
 */
package app.usercard;

import android.content.DialogInterface;

import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityMyDetail;

public class GenderDialogListener implements DialogInterface.OnClickListener {
    public final ActivityMyDetail activity;

    public GenderDialogListener(ActivityMyDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.newSex = "1";
            activity.sexTextView.setText(activity.getString(R.string.man));
        } else if (which == 1) {
            activity.newSex = "2";
            activity.sexTextView.setText(activity.getString(R.string.woman));
        }
        activity.saveProfileField(false);
        dialog.dismiss();
    }
}
