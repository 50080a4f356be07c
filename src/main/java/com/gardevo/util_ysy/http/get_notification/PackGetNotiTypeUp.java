/*
 * Requests the notification-type list with no parameters. getHttpParams just empties the inherited
 * list, so nothing left from earlier calls is sent.
 */
package com.gardevo.util_ysy.http.get_notification;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackGetNotiTypeUp extends PackHttpUp {
    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190724001";
    }
}
