/*
 * One selectable item: fixData reads it from a JSON object, and getResult writes it back wrapped
 * with a status code and message.
 */
package com.gardevo.activity.activity_web.web_inter.ja_result;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemWebSelect {
    public String value;
    public String id;
    public int isdef;
    /**
     * Missing keys give empty strings, and isdef defaults to 0.
     */
    public void fixData(JSONObject jobj){
        value = jobj.optString("value");
        id = jobj.optString("id");
        isdef = jobj.optInt("isdef",0);
    }

    /**
     * Produces {"code":..,"msg":..,"result":{"value":..,"id":..}}, and isdef is not written back.
     */
    public String getResult(int code,String msg){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("code",code);
            jobj.put("msg",msg);
            JSONObject item = new JSONObject();
            item.put("value",value);
            item.put("id",id);
            jobj.put("result",item);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
