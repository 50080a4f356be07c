/*
 * Closes the activity's image dialog whichever button was pressed.
 */
package emoji.manager;

import com.gardevo.activity.activity_manager_emoji.ActivityManagerEmoji;

import app.ui.dialog.ClickCallback;

public class EmojiDismissListener implements ClickCallback{
    private final ActivityManagerEmoji activity;

    public EmojiDismissListener(ActivityManagerEmoji activity){
        this.activity=activity;
    }
    @Override
    public void click(String value) {
        // The button value is ignored.
        activity.imageDialog.dismiss();
    }
}
