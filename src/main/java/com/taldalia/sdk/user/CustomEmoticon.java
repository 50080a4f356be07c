package com.taldalia.sdk.user;

/**
 * IM自定义表情信息
 */
public class CustomEmoticon {
    /**
     * Defaults are an empty string and zero, so a new object holds no null until a setter stores
     * one.
     */
    public String emoticon_id = ""; //表情Id
    public String emoticon_url = ""; //表情URL地址
    /**
     * Sort key, held as an int.
     */
    public int timestamp = 0; //排序时间戳

    /**
     * 创建自定义表情对象
     *
     * @return CustomEmoticon对象
     */
    public static CustomEmoticon CreateCustomEmoticonObj() {
        // Returns an instance with all defaults, the same as the public constructor.
        return new CustomEmoticon();
    }

    /**
     * 获取表情Id
     *
     * @return 表情Id
     */
    public String getEmoticon_id() {
        return this.emoticon_id;
    }

    /**
     * 获取表情URL地址
     *
     * @return 表情URL地址
     */
    public String getEmoticon_url() {
        return this.emoticon_url;
    }

    /**
     * 获取排序时间戳
     *
     * @return 排序时间戳
     */
    public int getTimestamp() {
        return this.timestamp;
    }

    /**
     * 设置表情Id
     *
     * @param emoticon_id 表情Id
     */
    public void setEmoticon_id(String emoticon_id) {
        this.emoticon_id = emoticon_id;
    }

    /**
     * 设置表情URL地址
     *
     * @param emoticon_url 表情URL地址
     */
    public void setEmoticon_url(String emoticon_url) {
        this.emoticon_url = emoticon_url;
    }

    /**
     * 设置排序时间戳
     *
     * @param timestamp 排序时间戳
     */
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

}
