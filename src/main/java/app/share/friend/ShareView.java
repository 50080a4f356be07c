package app.share.friend;

import app.businesscard.ChatMessage;

import java.util.List;

/**
 * The fragment implements this; the presenter drives the UI only through these calls.
 */
public interface ShareView {

    /**
     * Shows a status text without closing the screen.
     */
    void showStatusText(String text);

    /**
     * 显示发送前的确认对话框, 根据不同的分享内容, 显示不同的文字
     *
     * @param target 选中的目标人或群组
     * @param sendTo 确认按钮文字
     * @param send   对话框提示文字, 后接目标名称
     */
    void showSendConfirm(ChatMessage target, String sendTo, String send);

    /**
     * 发送结束后的处理
     *
     * @param finished 为true时关闭分享界面
     * @param text     发送过程中失败或者成功的描述信息
     */
    void onSendResult(boolean finished, String text);

    /**
     * 显示好友列表
     * @param list 列表
     */
    void showContacts(List<ChatMessage> list);

    /**
     * 显示分享结果
     * @param text 分享结果
     */
    void showShareResult(String text);
}
