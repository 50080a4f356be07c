/*
 * Callback that reports a send result and any change of the send id.
 */
package com.gardevo.new_version.activity_chat_new.chat_utils;

public interface PjimSendLisener {

    void changeSendId(boolean isRoomId, String oldId, String newId);

    void sendResult(boolean isSuccess, Object msg);
}
