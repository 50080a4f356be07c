/*
 * Login request. getHttpParams empties the inherited nameValue list, runs the password through
 * DigestUtils.encryptByAes and then adds userCode, the encrypted password and rootKey in that
 * order. getUrl gives the service path the pairs go to.
 */
package com.gardevo.util_ysy.http.login;

import com.gardevo.util_ysy.DigestUtils;
import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Logs in with account and password; the password is AES-encrypted before sending.
 */
public class PackLoginUp extends PackHttpUp {
    public String userCode;//账号
    public String password;//密码
    public String rootKey = "YOUR_ROOT_KEY";//根密钥

    @Override
    public List<NameValuePair> getHttpParams() {
        // Emptied first, so a second call does not keep the pairs of the first one.
        nameValue.clear();
        String passwordToEncrypt = password;
        try {
            passwordToEncrypt = DigestUtils.encryptByAes("YOUR_AES_KEY_16B", passwordToEncrypt);//加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        add("userCode", userCode);
        add("password", passwordToEncrypt);
        add("rootKey", rootKey);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190527004";
    }
}
