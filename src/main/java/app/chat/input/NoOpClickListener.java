/*
 * Click listener that accepts a ChatEditFragment but does nothing on click.
 */
package app.chat.input;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(ChatEditFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
