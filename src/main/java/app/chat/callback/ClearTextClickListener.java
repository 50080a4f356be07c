/*
 * Click listener that empties the input field of an ActivityChangeInfo screen, leaving infoValue
 * and any request already sent untouched.
 */
package app.chat.callback;

import android.view.View;

import com.gardevo.activity.ActivityChangeInfo;

public class ClearTextClickListener implements View.OnClickListener {
    private final ActivityChangeInfo changeInfo;

    public ClearTextClickListener(ActivityChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
    }

    @Override
    public void onClick(View v) {
        changeInfo.inputText.setText("");
    }
}
