/*
 * Sends the single form pair validateTpye to the relative URL from getUrl, and getHttpParams
 * clears and refills the inherited nameValue list on each call.
 */
package com.gardevo.util_ysy.http.apply_list;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackGetApplyListUp extends PackHttpUp {
    //---------------参数
    public String validateTpye;//验证类型
    //---------------


    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("validateTpye", validateTpye);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190812002";
    }
}
