/*
 * Process-wide singleton that links chat views to the active chat screen and holds chat state they
 * share. The screen registers itself through setActChatNew; the forwarding methods call it and do
 * nothing while none is set. It also stores the current chat id and type, the bottom button mode,
 * a position-to-ItemHistory map and a pending callback position with its flag.
 */
package com.gardevo.new_version.activity_chat_new.chat_utils;

import com.gardevo.new_version.activity_chat_new.history_item.ItemHistory;
import com.gardevo.new_version.activity_chat_new.inter.InterChatNew;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;

import java.util.HashMap;
import java.util.Map;

public class ToolChatListener {

    private static ToolChatListener instance;
    /**
     * Stays -1 until setChatIdType is called.
     */
    private int chatId = -1;
    /**
     * Set only together with chatId, in setChatIdType.
     */
    private static int msgType;

    private InterChatNew actListener;

    /**
     * Starts as btnTypeAdd; setBottonType accepts any int without checking it against the two
     * constants.
     */
    private int bottonType = 1;

    public static final int btnTypeAdd = 1;
    public static final int btnTypeEmoj = 2;
    private Map<Integer, ItemHistory> itemContent;
    private boolean hasNeedCallBack = false;
    private int callBackPos = -1;

    private ToolChatListener() {
        itemContent = new HashMap<>();
    }

    public static ToolChatListener getInstance() {
        if (instance == null) {
            instance = new ToolChatListener();
        }
        return instance;
    }

    public void setChatIdType(int id, int type) {
        chatId = id;
        msgType = type;
    }

    public int getChatId() {
        return chatId;
    }


    public int getChatType() {
        return msgType;
    }


    public void recVoice(int state, int isStart) {
        if (actListener != null) {
            actListener.revVoiceState(state, isStart);
        }
    }

    public void hitSoftBoxMore() {
        if (actListener != null) {
            actListener.hitSoftBoxMore();
        }
    }

    public void setActChatNew(InterChatNew act) {
        actListener = act;
    }

    public void changeChatPlus() {
        if (actListener != null) {
            actListener.edtMoreViewClick();
        }
    }

    public void closeChatPlus() {
        if (actListener != null) {
            actListener.closeAllBox();
        }
    }

    public void setBottonType(int type) {
        bottonType = type;
    }

    public int bottomClickType() {
        return bottonType;
    }

    public void setItemContent(int pos, ItemHistory item) {
        // A later item for the same position replaces the earlier one. Entries are never removed
        // in this class, and getItemContent returns null for a position that was never stored.
        itemContent.put(pos, item);
    }

    public ItemHistory getItemContent(int pos) {
        return itemContent.get(pos);
    }

    public boolean isHasNeedCallBack() {
        return hasNeedCallBack;
    }

    public void setHasNeedCallBack(boolean hasNeedCallBack) {
        this.hasNeedCallBack = hasNeedCallBack;
    }

    public int getCallBack() {
        return callBackPos;
    }

    public void setCallBack(int pos) {
        callBackPos = pos;
    }

    /**
     * True in two cases: chat type 2 with userId equal to chatId, or chat type 1 when the
     * logged-in user's id string equals userId and the chatType argument equals chatId. Example:
     * after setChatIdType(42, 2), isCutChat(42, 0) is true and isCutChat(7, 0) is false.
     */
    public boolean isCutChat(int userId, int chatType) {
        if ((this.getChatType() == 2 && userId == getChatId())
                || (this.getChatType() == 1
                && ConfigAppInfo.getInstance().getUserInfo().userId.equals(""+userId)
                && chatType == getChatId())){
            return true;
        }
        return false;
    }


}
