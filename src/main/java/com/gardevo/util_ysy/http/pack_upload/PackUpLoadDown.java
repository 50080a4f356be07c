/*
 * Turns an upload response into public fields: id, size, dimensions, paths, time and extension,
 * all read from the first object of a JSON array.
 */
package com.gardevo.util_ysy.http.pack_upload;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackUpLoadDown extends PackHttpDown {
	public String tagUpFloag = "";
	public String id;
	public int height;
	public String name;
	public int width;
	public String path;
	public String ctime;
	public String ext;
	public String smallFilePath;
	public String size;
	public String resultStr = "";
	@Override
	public void fitData(String result) {
		try {
			// Kept before parsing, so the raw text survives even when it is not a valid array.
			resultStr = result;
			JSONArray array = new JSONArray(result);
			// optJSONObject gives null for an empty array; the upload then counts as failed.
			JSONObject object = array.optJSONObject(0);
			if (object == null) {
				code = -1;
				return;
			}
			// Missing keys give empty strings, and 0 for height and width.
			id = object.optString("id");
			height = object.optInt("height");
			name = object.optString("name");
			width = object.optInt("width");
			path = object.optString("path");
			ctime = object.optString("ctime");
			ext = object.optString("ext");
			smallFilePath = object.optString("smallFilePath");
			size = object.optString("size");
		} catch (JSONException e) {
			// On non-array input the fields keep their prior values and code is left unchanged.
			e.printStackTrace();
		}
	}
}
