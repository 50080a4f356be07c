/*
 * Toggles the group notice screen between viewing and editing, using the right-hand label as the
 * mode flag: the edit label enters edit mode, and any other label publishes the text.
 */
package app.chat.callback;

import android.text.TextUtils;
import android.view.View;

import com.gardevo.R;
import com.gardevo.activity.ActivityGroupNotice;

import app.util.ParamUtil;

public class NoticeEditClickListener implements View.OnClickListener {
    private final ActivityGroupNotice notice;

    public NoticeEditClickListener(ActivityGroupNotice notice) {
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        // The trimmed label is compared with the localized edit string, so the label text and the
        // string resource must match for edit mode to start.
        if (notice.rightText.getText().toString().trim().equals(notice.getString(R.string.edit))) {
            // about to edit
            notice.rightText.setText(notice.getString(R.string.release));
            notice.noticeInput.setEnabled(true);
            notice.noticeInput.requestFocus();
            notice.hitEmptyLayout();
        } else {
            // about to release
            notice.noticeInput.setEnabled(false);
            notice.rightText.setText(notice.getString(R.string.edit));
            String newContent = ParamUtil.text(notice.noticeInput);
            // New text is published only when it is non-empty and differs from notice.content, the
            // text last loaded or released.
            if (!TextUtils.isEmpty(newContent) && !newContent.equals(notice.content)) {
                ActivityGroupNotice.sendNotice(notice, newContent);
            } else if (TextUtils.isEmpty(newContent)) {
                // Empty text shows empty state 3 and publishes an empty notice. Unchanged text
                // publishes nothing.
                notice.showEmptyLayout(3);
                ActivityGroupNotice.sendNotice(notice, "");
            }
        }
    }

}
