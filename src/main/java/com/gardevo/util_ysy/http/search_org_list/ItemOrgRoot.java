/*
 * Holds one organization entry: its code, names, parent code, order and selection flag. fillData
 * fills these from a JSON object; isEmpty is not touched by it.
 */
package com.gardevo.util_ysy.http.search_org_list;

import org.json.JSONObject;

public class ItemOrgRoot {
    public String orgShortName;
    public String orgCode="";
    public String orderNum;
    public String orgName;
    public String orgParentCode;
    public String selected="";

    public boolean isEmpty=false;

    /**
     * jo must not be null. Every missing key becomes an empty string, which replaces the ""
     * defaults of orgCode and selected.
     */
    public void fillData(JSONObject jo){
        orgShortName=jo.optString("orgShortName");
        orgCode=jo.optString("orgCode");
        orgParentCode=jo.optString("orgParentCode");
        orderNum=jo.optString("orderNum");
        orgName=jo.optString("orgName");
        selected=jo.optString("selected");
    }
}
