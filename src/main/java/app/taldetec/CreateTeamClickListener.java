/*
 * Click handler that opens the team-name dialog. It reuses the code-entry layout for a team name
 * by changing its edit hint and label text. It stores the edit field, the label and the dialog in
 * the activity's fields, so that CreateTeamDialogCallback can read the typed name and dismiss the
 * dialog later.
 */
package app.taldetec;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.add_chose.ActivityTaldeTec;

import app.ui.dialog.ThreeButtonDialog;

public class CreateTeamClickListener implements View.OnClickListener {
    private final ActivityTaldeTec taldeTecActivity;

    public CreateTeamClickListener(ActivityTaldeTec taldeTecActivity) {
        this.taldeTecActivity = taldeTecActivity;
    }

    @Override
    public void onClick(View v) {
        View dialogView = LayoutInflater.from(taldeTecActivity).inflate(R.layout.dialog_ex_code, null);
        // These fields must be assigned before the dialog is shown, because the confirm callback
        // reads searchEdit from the activity.
        taldeTecActivity.searchEdit = (EditText) dialogView.findViewById(R.id.edit_code);
        taldeTecActivity.titleText = (TextView) dialogView.findViewById(R.id.teamInformation);
        taldeTecActivity.searchEdit.setHint(taldeTecActivity.getString(R.string.teamName));
        taldeTecActivity.titleText.setText(taldeTecActivity.getString(R.string.inputteamName));
        // The dialog is also kept in dialog, which the callback dismisses. The third button label
        // is empty.
        ThreeButtonDialog dialog = taldeTecActivity.dialog = new ThreeButtonDialog(taldeTecActivity, dialogView,
                taldeTecActivity.getString(R.string.sure), taldeTecActivity.getString(R.string.cancel), "",
                new CreateTeamDialogCallback(taldeTecActivity));
        // Replaces the dialog's title with the create-team text after construction.
        dialog.titleView.setText(taldeTecActivity.getString(R.string.create_team));
        taldeTecActivity.dialog.show();
    }
}
