/*
 * Copies a compound button's checked state into EmojiState's shared loading flag; the fragment
 * argument is not kept.
 */
package app.chat.input;

import android.widget.CompoundButton;

import app.chat.send.EmojiState;

public class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public ToggleCheckedListener(ChatEditFragment fragment) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
        EmojiState.getInstance().loading = newValue;
    }
}
