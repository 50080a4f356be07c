/*
 * Describes the work-info request, a fixed relative service URL with no parameters, sending the
 * inherited list after emptying it.
 */
package com.gardevo.util_ysy.http.work_info;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackWrokInfoUp extends PackHttpUp {

    @Override
    public String getUrl() {
        return "spi?code=S20200522002";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        return nameValue;
    }

}
