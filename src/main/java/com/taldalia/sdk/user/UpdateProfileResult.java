package com.taldalia.sdk.user;

import com.taldalia.sdk.util.BaseResult;

/**
 * 修改头像、昵称、签名等高级属性的返回结果
 */
public class UpdateProfileResult extends BaseResult {
    /**
     * Empty until set. The inherited code and msg report the outcome; this field carries the URL
     * after the change.
     */
    public String new_url = ""; // 修改完成后的 url

    /**
     * 创建修改头像、昵称、签名等高级属性的返回结果对象
     *
     * @return UpdateProfileResult对象
     */
    public static UpdateProfileResult CreateUpdateProfileResultObj() {
        return new UpdateProfileResult();
    }

    /**
     * 获取修改完成后的 url
     *
     * @return 修改完成后的 url
     */
    public String getNew_url() {
        return new_url;
    }

    /**
     * 设置修改完成后的 url
     *
     * @param new_url 修改完成后的 url
     */
    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }
}
