/*
 * Builds the request for one org-list query: a fixed service URL and a single parentOrgCode
 * parameter taken from the public field.
 */
package com.gardevo.util_ysy.http.org_single_list;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSingleOrgListUp extends PackHttpUp{

	public String parentOrgCode;

	@Override
	public String getUrl() {
		return "spi?code=S20190611008";
	}
	@Override
	public List<NameValuePair> getHttpParams() {
		// Clearing first keeps repeated calls from stacking duplicate parameters.
		nameValue.clear();
		add("parentOrgCode",  parentOrgCode);
		return nameValue;
	}
}
