/*
 * Builds a friend-search request with a fixed service URL, sending frientUserId and searchType as
 * text.
 */
package com.gardevo.util_ysy.http.search_Friend_info;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

//搜索接口

public class PackSearchFriendUp extends PackHttpUp{
	public int frientUserId;
	/**
	 * Sent as 2 unless the caller changes it.
	 */
	public int searchType = 2;
	@Override
	public String getUrl() {
		return "spi?code=S20190611001";
	}
	@Override
	public List<NameValuePair> getHttpParams() {
		nameValue.clear();
		add("frientUserId",  frientUserId+"");
		add("searchType",  searchType+"");
		return nameValue;
	}
}
