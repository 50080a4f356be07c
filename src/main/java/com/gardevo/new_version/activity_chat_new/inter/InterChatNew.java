/*
 * Declares callbacks, with no body here, for a chat screen's input boxes and voice state and time.
 */
package com.gardevo.new_version.activity_chat_new.inter;

public interface InterChatNew {
    void hitSoftBoxMore();  //点击表情框，更多框
    void closeAllBox();         //关闭所有扩展框
    void edtMoreViewClick();
    void revVoiceState(int voiceState, int voiceTime);
}
