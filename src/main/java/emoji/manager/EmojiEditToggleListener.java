/*
 * Toggles the emoji manager between browse and edit mode. The right-hand label's own text records
 * which mode is current.
 */
package emoji.manager;

import android.view.View;

import com.gardevo.activity.activity_manager_emoji.ActivityManagerEmoji;

public class EmojiEditToggleListener implements View.OnClickListener{
    private final ActivityManagerEmoji activity;

    public EmojiEditToggleListener(ActivityManagerEmoji activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // The label is the only record of the mode, so the label strings here must stay in step
        // with each other and with the activity's initial label.
        if(activity.rightText.getText().toString().trim().equals("整理")){
            activity.btnManagerLayout.setVisibility(View.VISIBLE);
            // The delete text is refreshed when edit mode is entered, so it reflects the
            // checkboxes already selected.
            activity.updateDeleteText();
            activity.rightText.setText("完成");
            // Setting editMode and then notifying makes getView show or hide the checkbox on every
            // emoji tile.
            activity.adapter.editMode =true ;
            activity.adapter.notifyDataSetChanged();
        }else{
            activity.btnManagerLayout.setVisibility(View.GONE);
            activity.rightText.setText("整理");
            activity.adapter.editMode =false ;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
