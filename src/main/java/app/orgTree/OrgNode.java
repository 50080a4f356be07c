package app.orgTree;

import org.json.JSONObject;

public class OrgNode {
    public String orgName;
    public String orgCode = "";
    public String orderNum;
    public String orgIcon;
    public String selected  = "";
    public boolean separator = false;

    /**
     * jsonObject must not be null. Missing keys become "", and separator is never set here.
     */
    public void parse(JSONObject jsonObject) {
        jsonObject.optString("orgShortName");
        orgCode = jsonObject.optString("orgCode");
        jsonObject.optString("orgParentCode");
        orderNum = jsonObject.optString("orderNum");
        orgName = jsonObject.optString("orgName");
        selected = jsonObject.optString("selected");
        orgIcon = jsonObject.optString("orgIcon");
    }
}
