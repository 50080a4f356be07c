/*
 * Gathers a page of message history from the SDK and hands it to a MessageLoadListener with the
 * index of the anchor message. The constructor registers the object as the PIMManager listener,
 * and the caller must set requestId to its request's id before the result comes back.
 */
package app.chat.image;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.util.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoryReceiver implements PIMListener {
	public String anchorMsgId = "";
	public MessageLoadListener listener;

	public List<PIMMsgInfo> messages = new ArrayList<>();
	public int requestId;

	public MessageHistoryReceiver(MessageLoadListener listener) {
		this.listener = listener;
		PIMManager.getInstance().setListener(this);
	}

	@Override
	public void recResult(int type, BaseResult result) {
		// Results of any other type, or for a different request, are ignored.
		if (type == 77 && requestId == result.reqId) {
			// The same list object is cleared and refilled, so anyone holding it sees the new
			// contents.
			messages.clear();
			PIMMsgReadState messageReadState = (PIMMsgReadState) result;
			// Stays 0 when anchorMsgId matches no message, so the first item is used; if several
			// match, the last one wins.
			int index = 0;
			for (int i = 0; i < messageReadState.msgList.size(); i++) {
				PIMMsgInfo messageInfo = new PIMMsgInfo();
				messageInfo.msg = messageReadState.msgList.get(i);
				messages.add(messageInfo);
				if (messageReadState.msgList.get(i).msgId.equals(anchorMsgId)) {
					index = i;
				}
			}
			listener.onMessagesLoaded(index, messages);
		}
	}
}
