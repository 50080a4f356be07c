/*
 * Reads the qrCode string from a JSON object response into a public field.
 */
package com.gardevo.util_ysy.http.reflush_code;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONException;
import org.json.JSONObject;

public class PackReflushCodeDown extends PackHttpDown {
	public String qrCode;

	@Override
	public void fitData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// An absent key gives an empty string.
			qrCode = object.optString("qrCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
