/*
 * Sends a password change. getHttpParams encrypts oldpsw and newpsw, each on its own, through
 * DigestUtils.encryptByAes with a fixed key, then adds both to the inherited nameValue list
 * together with imUserId and rootKey.
 */
package com.gardevo.util_ysy.http.change_pwd;

import com.gardevo.util_ysy.DigestUtils;
import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackChangePwdUp extends PackHttpUp {
    public String oldpsw; //旧密码
    public String newpsw; //新密码
    public String imUserId; //用户Id
    /**
     * Preset default that is sent as it stands unless a caller reassigns it.
     */
    public String rootKey = "YOUR_ROOT_KEY"; //根密钥

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        // The new password is encrypted before the old one, but the pairs are added in the order
        // oldpsw, then newpsw.
        String newpswToEncrypty = newpsw;
        try {
            newpswToEncrypty = DigestUtils.encryptByAes("YOUR_AES_KEY_16B", newpswToEncrypty);//加密

        } catch (Exception e) {
            e.printStackTrace();
        }
       String oldpswToEncrypty = oldpsw;
        try {
            oldpswToEncrypty = DigestUtils.encryptByAes("YOUR_AES_KEY_16B", oldpswToEncrypty);//加密

        } catch (Exception e) {
            e.printStackTrace();
        }

        add("oldpsw", oldpswToEncrypty);
        add("newpsw", newpswToEncrypty);
        add("imUserId", imUserId);
        add("rootKey", rootKey);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190716009";
    }
}
