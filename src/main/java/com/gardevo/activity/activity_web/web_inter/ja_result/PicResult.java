/*
 * Collects picked images and serializes them as JSON. The code and msg sit at the top level, and a
 * result array holds one {"path": ...} object per image, in list order.
 */
package com.gardevo.activity.activity_web.web_inter.ja_result;

import app.chat.localimage.LocalImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicResult {
    /**
     * Stays 0 unless the caller sets it.
     */
    public int code=0;
    public String msg;
    public List<LocalImageInfo> imageBeans =new ArrayList<>();
    /**
     * With an empty list, result is an empty array, and two images give [{"path":a},{"path":b}].
     * Only each image's path is written.
     */
    public String getResult(){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("code",code);
            jobj.put("msg",msg);

            JSONArray array = new JSONArray();
            for(int i=0;i<imageBeans.size();i++){
                JSONObject item = new JSONObject();
                item.put("path",imageBeans.get(i).path);
                array.put(item);
            }

            jobj.put("result",array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
