/*
 * Callback taking the loaded messages and the anchor message's position within them.
 */
package app.chat.image;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

import java.util.List;

public interface MessageLoadListener {
	void onMessagesLoaded(int index, List<PIMMsgInfo> messageList);
}
