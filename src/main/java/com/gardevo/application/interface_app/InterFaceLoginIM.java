package com.gardevo.application.interface_app;

/**
 * Success and failure both arrive through loginSucc, told apart only by isSucc.
 */
public interface InterFaceLoginIM {
    /**
     *
     * @param isSucc 是否登录成功
     * @param info 信息 如果是成功一般为用户信息  如果是失败 则是失败的描述 可以直接显示 activity
     */
    public abstract void loginSucc(boolean isSucc,String info);
}
