/*
 * Request with a fixed service URL and no parameters of its own.
 */
package com.gardevo.util_ysy.http.reflush_code;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackReflushCodeUp extends PackHttpUp{

	@Override
	public String getUrl() {
		return "spi?code=S20190716005";
	}
	@Override
	public List<NameValuePair> getHttpParams() {
		// Returned as inherited, without clearing or adding.
		return nameValue;
	}
}
