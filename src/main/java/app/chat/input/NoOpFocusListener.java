/*
 * Focus listener that accepts a ChatEditFragment but ignores every focus change.
 */
package app.chat.input;

import android.view.View;

public class NoOpFocusListener implements View.OnFocusChangeListener {
    public NoOpFocusListener(ChatEditFragment fragment) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
