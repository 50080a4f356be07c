/*
 * Parses a JSON array into OrgNode entries in orgs, taking the name from rootOrgName, the code
 * from rootOrg and selected as it is, without using OrgNode.parse.
 */
package app.orgTree;

import api.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgTreeResponse extends BaseResponse {

    public List<OrgNode> orgs = new ArrayList<>();

    @Override
    public void parseData(String jsonData) {
        try {

            orgs.clear();
            JSONArray arr = new JSONArray(jsonData);
            for (int i = 0;i<arr.length();i++){
                // getJSONObject throws on an element that is not an object, which ends the loop,
                // and nodes added before it stay in orgs.
                JSONObject obj = arr.getJSONObject(i);
                OrgNode node = new OrgNode();
                node.orgName = obj.optString("rootOrgName");
                node.orgCode = obj.optString("rootOrg");
                node.selected = obj.optString("selected");

                orgs.add(node);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
