/*
 * Watches the chat input field for a ChatEditFragment. In group mode 2, text ending in "@" starts
 * the member picker with type 1 and the selected group id, and the fragment receives the result
 * under request code 505. After every change, the plus and send buttons are swapped according to
 * whether the field is empty.
 */
package app.chat.input;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.chat.send.EmojiState;

import com.gardevo.activity.activity_chat_at.ActivityAtUser;

public class MentionTextWatcher implements TextWatcher {
    public final ChatEditFragment fragment;

    public MentionTextWatcher(ChatEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "@" in a group chat opens the member picker
        if (s.toString().endsWith("@") && EmojiState.getInstance().mode == 2) {
            Intent intent = new Intent(fragment.getActivity(), ActivityAtUser.class);
            intent.putExtra("type", 1);
            intent.putExtra("tid", EmojiState.getInstance().selectedIndex);
            fragment.startActivityForResult(intent, 505);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text at all, even a single space, shows send instead of plus; an empty field
        // restores plus.
        if (s.length() > 0) {
            fragment.plusButton.setVisibility(View.GONE);
            fragment.sendButton.setVisibility(View.VISIBLE);
        } else {
            fragment.plusButton.setVisibility(View.VISIBLE);
            fragment.sendButton.setVisibility(View.GONE);
        }
    }
}
