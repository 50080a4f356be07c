/*
 * Holds, for the whole process, the shared Intent, a share/send type flag and the completion
 * message, so one screen can set them and another can read them. It is created on first use.
 */
package com.gardevo.new_version.activity_click_friend;

import android.content.Intent;

public class ToolShareIntent {
    /**
     * Null until setIntent is called; ActivityFriendClick reads it without checking for null.
     */
    private Intent intent;

    /**
     * Starts as "", which ActivityFriendClick treats as a send, not a share.
     */
    private String intType = "";
    private String shareFinishStr = "分享完成，继续使用'优速云'？";

    private static ToolShareIntent instance;

    private ToolShareIntent() {

    }

    public static ToolShareIntent getInstance() {

        // This check is not synchronized, so it assumes callers use it from one thread.
        if (instance == null) {
            instance = new ToolShareIntent();
        }
        return instance;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setType(String type) {
        intType = type;     // "1" 为分享，其他为发送
    }
    public String getShareType() {
        return intType;
    }

    public void setShareStr(String str) {
        shareFinishStr = str;
    }

    public String getShareFinish() {
        return shareFinishStr;
    }

}
