/*
 * Asks the user to confirm deleting the selected emojis. It opens a two-choice dialog whose answer
 * goes to EmojiDeleteConfirmListener.
 */
package emoji.manager;

import android.view.View;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.activity_manager_emoji.ActivityManagerEmoji;

import app.ui.dialog.ThreeButtonDialog;

public class EmojiDeleteAllListener implements View.OnClickListener
{
    private final ActivityManagerEmoji activity;

    public EmojiDeleteAllListener(ActivityManagerEmoji activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        TextView textView=new TextView(activity);
        textView.setText("确定删除表情？");
        // The dialog is stored on the activity so that EmojiDeleteConfirmListener can dismiss it
        // when a choice is made.
        activity.dialog=new ThreeButtonDialog(activity,textView,activity.getString(R.string.sure),activity.getString(R.string.cancel),new EmojiDeleteConfirmListener(activity));
        activity.dialog.show();
    }
}
