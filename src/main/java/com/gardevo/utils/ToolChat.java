package com.gardevo.utils;

import com.gardevo.new_version.activity_chat_new.chat_utils.ToolChatListener;

/**
 * Chat state the recent-chat list needs: the chat open now and the message I last recalled.
 */
public class ToolChat {
    private static ToolChat instance;
    private String recallMsgId;

    public static ToolChat getInstance() {
        if (instance == null) {
            instance = new ToolChat();
        }
        return instance;
    }

    /**
     * Id of the user or group whose chat is open, -1 when none has been opened.
     */
    public int getCutChatUserid() {
        return ToolChatListener.getInstance().getChatId();
    }

    public String getRecallMsgId() {
        return recallMsgId;
    }

    public void setRecallMsgId(String recallMsgId) {
        this.recallMsgId = recallMsgId;
    }
}
