/*
 * Shows a voice message's length in whole seconds; createContentView caches the label that
 * bindData fills.
 */
package app.chat.menu;

import android.view.View;
import android.widget.TextView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;

import app.util.ParamUtil;

public class VoiceItemHolder extends MessageViewHolder {

    public TextView duration;

    public VoiceItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(MsgInfo msg, int position) {
        // Integer division truncates: a duration of 2999 shows "2 s" and 999 shows "0 s".
        duration.setText((msg.duration / 1000) + " s");
    }

    @Override
    public View createContentView() {
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_voice, null);
        duration = view.findViewById(R.id.voiceTextLeft);
        return view;
    }

}
