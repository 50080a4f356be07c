/*
 * Searches the local message store for a conversation's messages through the PIMManager SDK and
 * reports them to the view. The constructor registers this object as the SDK listener.
 * getImgeListData sends a search and keeps its request id, and recResult handles only the matching
 * reply. That reply is wrapped into PIMMsgInfo objects and passed to the view with the index of
 * the opening message.
 */
package com.gardevo.new_version.activity_chat_img;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PresenterChatImage implements PIMListener {
    private InterChatImg imgInter;
    private List<PIMMsgInfo> dataList = new ArrayList();
    private String msgId = "";
    /**
     * Id of the latest search, used to ignore replies to other requests.
     */
    private int requestCode = 0;

    public PresenterChatImage(InterChatImg inter) {
        this.imgInter = inter;
        PIMManager.getInstance().setListener(this);
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void onDestory() {
        // Must be called when the view is destroyed to stop callbacks into it.
        PIMManager.getInstance().removeListener(this);
    }

    public void getImgeListData(int tagId, int type, int msgType) {
        // The SDK search takes microseconds, so 1,000 ms since the epoch becomes 1,000,000,
        // meaning messages up to now.
        long currentTimeMicro = System.currentTimeMillis() * 1000;
        LogUtil.i("znh_search_key", "search tagid" + tagId + "   type" + type + "     " + currentTimeMicro);
        this.requestCode = PIMManager.getInstance().getMessageService().SearchLocalMessage(tagId, type, currentTimeMicro, 0L, "", (short) 150, msgType);
    }

    @Override
    public void recResult(int retCode, BaseResult baseResult) {
        // Only a code-77 result whose request id matches the latest search is handled. Any other
        // result is ignored.
        if (retCode == 77 && this.requestCode == baseResult.reqId) {
            this.dataList.clear();
            PIMMsgReadState readState = (PIMMsgReadState) baseResult;
            LogUtil.i("znh_search_result", "search " + retCode + " ---------" + readState.msgList.size());
            // Stays 0 when no message id matches. If several match, the last index wins.
            int msgPos = 0;
            for (int i = 0; i < readState.msgList.size(); i++) {
                PIMMsgInfo msgInfo = new PIMMsgInfo();
                msgInfo.msg = readState.msgList.get(i);
                this.dataList.add(msgInfo);
                if (readState.msgList.get(i).msgId.equals(this.msgId)) {
                    msgPos = i;
                }
            }
            // The activity copies these references with addAll, so clearing this list on a later
            // result does not empty its pages.
            this.imgInter.getImgResult(msgPos, this.dataList);
        }
    }
}
