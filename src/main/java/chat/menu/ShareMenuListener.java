/*
 * Handles choices from the chat screen's link dialog, closing the dialog first and then sending a
 * message to the chat chosen in EmojiState. "link消息" wraps the text of the activity's link field
 * in a JSON object and sends it as a text message. "网页" sends a fixed web-card JSON as a
 * customised message with type 500. Both paths build a local PIMMsgInfo copy, take the
 * read-receipt flag from EmojiState.loading, and report through MessageSender's callback. An SDK
 * result of 0 is reported as a failure with a network error string; any other result becomes the
 * copy's id with "sending" appended.
 */
package chat.menu;

import app.chat.send.EmojiState;
import app.chat.send.EmojiStore;
import app.chat.send.MessageSender;
import app.businesscard.CardManager;
import app.ui.dialog.ClickCallback;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgAction;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.application.Constant;
import com.gardevo.application.PJIMApplication;

import org.json.JSONObject;
import app.util.ParamUtil;

public class ShareMenuListener implements ClickCallback {

    public final ActivityChatNew activity;

    public ShareMenuListener(ActivityChatNew acn) {
        this.activity = acn;
    }

    @Override
    public void click(String key) {
        // The dialog is closed for every key, including keys that send nothing.
        activity.linkDialog.dismiss();
        if (key.equals("link消息")) {
            String url_string = ParamUtil.getText(activity.linkEditText);
            JSONObject urlcontent = new JSONObject();
            // If a put throws, the error is printed and sending continues with the fields put so
            // far.
            try {
                urlcontent.put("title", "链接类消息");
                urlcontent.put("img", "");
                urlcontent.put("url", url_string);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MessageSender sender = MessageSender.getInstance();
            // 发送一条链接消息的逻辑
            String businessContent = urlcontent.toString();

            PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
            pimMsgInfo.msg.msgType = Constant.MESSAGE_TYPE_LINK;
            pimMsgInfo.msg.receiverId = EmojiState.getInstance().selectedIndex;
            pimMsgInfo.msg.receiverRole = EmojiState.getInstance().mode;
            pimMsgInfo.msg.content = businessContent;
            // Stored in microseconds, matching the division by 1000 in ChatHistoryAdapter.
            pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
            pimMsgInfo.msg.senderId = CardManager.getInstance().getUid();
            pimMsgInfo.msg.senderName = EmojiStore.getInstance().getSelectedEmoji();
            pimMsgInfo.msg.senderPic = CardManager.getInstance().cardInfo.avatarUrl;
            pimMsgInfo.msg.senderRole = 1;

            MsgAction msgAction = MsgAction.CreateMsgActionObj();
            if (EmojiState.getInstance().loading) {
                msgAction.read_req_flag = 1;
            } else {
                msgAction.read_req_flag = 0;
            }
            pimMsgInfo.msg.action = msgAction;

            MessageService messageService = PIMManager.getInstance().getMessageService();

            // The same JSON string is the local copy's content and the text sent over the network.
            int result = messageService.SendTextMessage(
                    EmojiState.getInstance().selectedIndex,
                    EmojiState.getInstance().mode,
                    businessContent,
                    msgAction,
                    0);

            // A result of 0 is a failed send. The callback gets false and the network error
            // string, not the message, so the local copy is never handed over.
            if (result == 0) {
                if (sender.callback != null) {
                    pimMsgInfo.msg.msgId = ParamUtil.join(result, "send_err");
                    sender.callback.onStateChanged(
                            false, PJIMApplication.getAppString(R.string.senderremptynet));
                }
                return;
            }

            // A nonzero result becomes the id, joined with "sending" by ParamUtil.join, so the
            // history list shows a spinner for it.
            pimMsgInfo.msg.msgId = ParamUtil.join(result, "sending");

            if (sender.callback != null) {
                sender.callback.onStateChanged(true, pimMsgInfo);
            }
        }
        else if (key.equals("网页")){
            MessageSender sender = MessageSender.getInstance();
            // 发送一条网页消息的逻辑
            JSONObject json = new JSONObject();
            try {
                // The "35" type lives inside the JSON body, separate from the msgType 500 set on
                // the local copy.
                json.put("type", "35");
                JSONObject jsonChild = new JSONObject();
                jsonChild.put("title", "网页消息");
                jsonChild.put("introduction", "简略消息");
                jsonChild.put("toUrl", "http://www.baidu.com");
                jsonChild.put("msgIcon", "");
                json.put("content", jsonChild);
            }catch (Exception e){
                e.printStackTrace();
            }
            PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
            pimMsgInfo.msg.msgType = 500;
            pimMsgInfo.msg.receiverId = EmojiState.getInstance().selectedIndex;
            pimMsgInfo.msg.receiverRole = EmojiState.getInstance().mode;
            pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
            pimMsgInfo.msg.content = json.toString();
            pimMsgInfo.msg.senderId = CardManager.getInstance().getUid();
            pimMsgInfo.msg.senderName = EmojiStore.getInstance().getSelectedEmoji();
            pimMsgInfo.msg.senderPic = CardManager.getInstance().cardInfo.avatarUrl;
            pimMsgInfo.msg.senderRole = 1;
            MsgAction msgAction = MsgAction.CreateMsgActionObj();
            if (EmojiState.getInstance().loading){
                msgAction.read_req_flag = 1;
            } else {
                msgAction.read_req_flag = 0;
            }
            pimMsgInfo.msg.action = msgAction;
            MessageService messageService = PIMManager.getInstance().getMessageService();
            int result = messageService.SendCustomizedMesasge(EmojiState.getInstance().selectedIndex, EmojiState.getInstance().mode, json.toString(), msgAction, 0);
            // Same rule as the link branch: 0 is reported as a network failure without passing the
            // message.
            if (result == 0){
                pimMsgInfo.msg.msgId = String.valueOf(result);
                if (sender.callback != null){
                    sender.callback.onStateChanged(false, PJIMApplication.getAppString(R.string.senderremptynet));
                }
            } else {
                // For example, a result of 57 yields "57sending".
                pimMsgInfo.msg.msgId = String.valueOf(result) + "sending";
                if (sender.callback != null){
                    sender.callback.onStateChanged(true, pimMsgInfo);
                }
            }
        }
    }
}
