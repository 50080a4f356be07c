/*
 * Sends rootOrg and oprUserId as form pairs to the relative URL from getUrl, and clears the
 * inherited nameValue list before each rebuild.
 */
package com.gardevo.util_ysy.http.change_org;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackChangeOrgUp extends PackHttpUp {
    //---------------参数
    public String rootOrg;//所属企业编码
    public String oprUserId;
    //---------------
    @Override
    public List<NameValuePair> getHttpParams() {
        // Without this clear, a second call would append duplicate pairs.
        nameValue.clear();
        add("rootOrg",rootOrg);
        add("oprUserId",oprUserId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190719001";
    }
}
