/*
 * Builds the change-user-info request. Callers fill the public string fields, then getUrl supplies
 * the relative endpoint path and getHttpParams turns the fields into form parameters named after
 * them.
 */
package com.gardevo.util_ysy.http.change_user_info;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

// 修改用户信息
public class PackChangeUserInfoUp extends PackHttpUp {

    public String reqUserId;// ID
    public String userName;// 姓名
    public String sex;// 性别
    public String tel;// 手机号
    public String birthDay;// 生日
    public String remark;// 备注
    public String isValidate;// 是否验证
    public String address;// 地址
    public String email;// 邮箱
    public String area;// 区域
    public String userPhoto;// 头像

    @Override
    public String getUrl() {
        return "spi?code=S20190611002";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        // The parameter list is inherited and reused, so it is emptied first; otherwise each call
        // would append another copy of all eleven entries.
        nameValue.clear();
        add("reqUserId", reqUserId);
        add("userName", userName);
        add("sex", sex);
        add("tel", tel);
        add("birthDay", birthDay);
        add("remark", remark);
        add("isValidate", isValidate);
        add("address", address);
        add("email", email);
        add("area", area);
        add("userPhoto", userPhoto);

        return nameValue;
    }

}
