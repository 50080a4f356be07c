package app.chat.callback.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.activity.search_chat.ActiitySearchChatMsg;

/**
 * Runs a local message search on every text change in this chat.
 */
public class SearchTextWatcher implements TextWatcher {

    public final ActiitySearchChatMsg activity;

    public SearchTextWatcher( ActiitySearchChatMsg activity ) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

    }

    @Override
    public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {
        // Empty text only shows the other layout again. Earlier results are left in the list.
        if ( charSequence.toString().length() > 0 ){
            activity.otherLayout.setVisibility( View.GONE );
            String keyword = charSequence.toString();
            // 消息时间戳以微秒计
            long now = System.currentTimeMillis() * 1000L;
            // Now in microseconds, e.g. 1,000 ms gives 1,000,000. The search runs with 0L as the
            // other bound and a count of 40, for the screen's message type. The request id is kept
            // in activity.reqId, which the result (cmd 77) is matched on.
            activity.reqId = PIMManager.getInstance().getMessageService().SearchLocalMessage(
                    activity.chatId, activity.chatType, now, 0L, keyword, (short) 40, activity.msgType );
        }else {
            activity.otherLayout.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void afterTextChanged( Editable editable ) {

    }
}
