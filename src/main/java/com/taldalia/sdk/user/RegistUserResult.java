package com.taldalia.sdk.user;

import com.taldalia.sdk.util.BaseResult;

/**
 * 注册用户返回结果
 */
public class RegistUserResult extends BaseResult {
    /**
     * Stays 0 until set. The inherited code and msg carry the outcome of the registration.
     */
    public int uid = 0; // 注册成功后的 uid

    /**
     * 创建注册用户返回结果对象
     *
     * @return RegistUserResult对象
     */
    public static RegistUserResult CreateRegistUserResultObj() {
        return new RegistUserResult();
    }

    /**
     * 获取注册成功后的 uid
     *
     * @return 注册成功后的 uid
     */
    public int getUid() {
        return this.uid;
    }

    /**
     * 设置注册成功后的 uid
     *
     * @param uid 注册成功后的 uid
     */
    public void setUid(int uid) {
        this.uid = uid;
    }
}
