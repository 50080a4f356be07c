/*
 * Handles editor actions on the chat input by showing a toast instead of sending.
 */
package app.chat.input;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevo.R;

public class SendOnEnterListener implements TextView.OnEditorActionListener {
    public final ChatEditFragment fragment;

    public SendOnEnterListener(ChatEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Keys other than Enter are passed on. A null event, as from an IME action, is handled
        // like Enter, and the toast appears only once per key press, on key down.
        if (event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }

        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.btnenter), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
