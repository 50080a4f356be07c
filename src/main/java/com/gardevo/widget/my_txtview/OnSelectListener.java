package com.gardevo.widget.my_txtview;

/**
 * Implement to receive the selected text once a selection is made.
 */
public interface OnSelectListener {
    /**
     * 选中文本回调
     *
     * @param text 选中的文本内容
     */
    void onTextSelected(CharSequence text);
}
