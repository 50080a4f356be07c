/*
 * Deletes every emoji selected in edit mode once the confirm dialog returns the "sure" label. Each
 * one is removed from storage and from EmojiRepository.items, and then an ExtraModel event is
 * posted. Any other choice only closes the dialog.
 */
package emoji.manager;

import android.text.TextUtils;

import com.gardevo.R;
import com.gardevo.activity.activity_manager_emoji.ActivityManagerEmoji;

import app.chat.send.EmojiRepository;
import app.chat.send.Emoticon;
import app.ui.dialog.ClickCallback;
import app.model.ExtraModel;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class EmojiDeleteConfirmListener implements ClickCallback{
    private final ActivityManagerEmoji activity;

    public EmojiDeleteConfirmListener(ActivityManagerEmoji activity){
        this.activity=activity;
    }
    @Override
    public void click(String value) {
        // The dialog is closed before the choice is checked, so cancel and confirm both close it.
        activity.dialog.dismiss();
        if(value.equals(activity.getString(R.string.sure))) {
            List<Emoticon> emoticons = EmojiRepository.getInstance().items ;
            // The selected items are gathered into a separate list before anything is removed, so
            // the scan over items is finished before items changes.
            List<Emoticon> emoticonsSelected =new ArrayList<Emoticon>();
            for(int i= 0; i<emoticons.size(); i++){
                if(emoticons.get(i).selected){
                    emoticonsSelected.add(emoticons.get(i));
                }
            }
            EmojiRepository repository = EmojiRepository.getInstance();
            for (int i = 0; i < emoticonsSelected.size(); i++) {
                // Emojis are matched by title, so a selected emoji with an empty title is never
                // deleted. Every item sharing a selected title is a match.
                if (!TextUtils.isEmpty(emoticonsSelected.get(i).title)) {
                    for (int j = 0; j < repository.items.size(); j++) {
                        if (emoticonsSelected.get(i).title.equals(repository.items.get(j).title)) {
                            repository.deleteEmoji(emoticonsSelected.get(i).title);
                            repository.items.remove(j);
                        }
                    }
                }
            }
            // The event is posted once, after all removals, and only on confirm.
            EventBus.getDefault().post(new ExtraModel());
        }
    }
}
