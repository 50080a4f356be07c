/*
 * Builds the request that posts a notice to a group, sending groupId and content as text
 * parameters.
 */
package com.gardevo.util_ysy.http.release_group_noti;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackReleaseGroupNotiUp extends PackHttpUp {
    public int groupId;
    public String content;

    @Override
    public String getUrl() {
        return "spi?code=S20190918001";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("groupId", groupId + "");
        // Concatenation turns a null content into the text "null" rather than leaving it out.
        add("content", content + "");
        return nameValue;
    }
}
