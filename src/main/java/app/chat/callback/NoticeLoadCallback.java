/*
 * Fills the group notice screen from a detail reply. It stores the notice text in content, loads
 * the sender photo as a circle with Glide, and shows the sender name and time. The text field
 * stays read-only until NoticeEditClickListener enables it.
 */
package app.chat.callback;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gardevo.R;
import com.gardevo.activity.ActivityGroupNotice;

import app.businesscard.ServerUrls;
import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.detail.DetailParser;

public class NoticeLoadCallback implements HttpTask.ResponseCallback {
    private final ActivityGroupNotice notice;

    public NoticeLoadCallback(ActivityGroupNotice notice) {
        this.notice = notice;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        DetailParser response = (DetailParser) baseResponse;
        if (response.code == 0) {
            notice.content = response.info.notice;
            Glide.with(notice).load(ServerUrls.buildThumbUrl(response.info.userPhoto))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.default_man).into(notice.senderIcon);
            // Concatenating with an empty string turns a null value into the text "null" instead
            // of throwing.
            notice.senderName.setText("" + response.info.nickName);
            notice.sendTime.setText("" + response.info.createTime);
            notice.noticeInput.setText(notice.content);
            notice.noticeInput.setEnabled(false);
            // An empty notice and a failed load both mark the screen loaded and show empty state
            // 3; a non-empty notice leaves loaded unchanged.
            if (TextUtils.isEmpty(notice.content)) {
                notice.loaded = true;
                notice.showEmptyLayout(3);
            }
        } else {
            notice.loaded = true;
            notice.showEmptyLayout(3);
        }
    }

}
