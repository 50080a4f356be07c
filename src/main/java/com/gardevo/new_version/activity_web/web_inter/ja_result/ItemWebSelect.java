/*
 * Holds one selectable entry. fixData fills it from a JSON object, and getResult serialises value
 * and id back inside a code/msg envelope, leaving isdef out.
 */
package com.gardevo.new_version.activity_web.web_inter.ja_result;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemWebSelect {
    public String value;
    public String id;
    public int isdef;

    public void fixData(JSONObject object){
        value = object.optString("value");
        id = object.optString("id");
        // Falls back to 0 when isdef is absent or not numeric.
        isdef = object.optInt("isdef",0);
    }

    public String getResult(int code,String msg){
        JSONObject obj = new JSONObject();

        try {
            obj.put("code",code);
            obj.put("msg",msg);
            JSONObject object = new JSONObject();
            object.put("value",value);
            object.put("id",id);
            obj.put("result",object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
