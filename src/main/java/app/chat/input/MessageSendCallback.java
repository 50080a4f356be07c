package app.chat.input;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

import app.model.MsgInfoHolder;
import app.org.event.NotifyListener;

import org.greenrobot.eventbus.EventBus;

/**
 * MessageSender's reports for the open history: a new outgoing message is shown at once (as its
 * own message, type 3), an upload's remote path replaces the local one, and the placeholder id is
 * replaced by the send request's id ("<reqId>sending") or marked failed ("send_err") so that the
 * send result (cmd 8) finds it. A failure with only a text shows the text.
 */
public class MessageSendCallback implements NotifyListener {
    public final ChatHistoryFragment fragment;

    public MessageSendCallback(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotify(String key, String clue) {
        PIMMsgInfo info = find(key);
        if (info != null) {
            info.msg.content = clue;
        }
    }

    @Override
    public void onStateChanged(final boolean ok, final Object ob) {
        if (onMain(new Runnable() {
            public void run() {
                onStateChanged(ok, ob);
            }
        })) {
            return;
        }
        if (ok && ob instanceof PIMMsgInfo) {
            EventBus.getDefault().post(new MsgInfoHolder(3, (PIMMsgInfo) ob));
        } else if (!ok && ob != null && fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), ob.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStatusUpdate(boolean ok, String key, String clue) {
        PIMMsgInfo info = find(key);
        if (info != null) {
            // the id is swapped at once, before the send result (cmd 8) looks for it; the
            // history is redrawn on the main thread
            info.msg.msgId = clue;
            if (fragment.adapter != null) {
                Runnable redraw = new Runnable() {
                    public void run() {
                        fragment.adapter.notifyDataSetChanged();
                    }
                };
                if (!onMain(redraw)) {
                    redraw.run();
                }
            }
        }
    }

    /**
     * Uploads report from their network thread: the report is posted to the main thread, which
     * owns the history and toasts, and true is returned. On the main thread it returns false.
     */
    public boolean onMain(Runnable report) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(report);
        return true;
    }

    public PIMMsgInfo find(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (int i = fragment.messages.size() - 1; i >= 0; i--) {
            PIMMsgInfo info = fragment.messages.get(i);
            if (info.msg != null && msgId.equals(info.msg.msgId)) {
                return info;
            }
        }
        return null;
    }
}
