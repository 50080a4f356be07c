/*
 * Parses a reply that is a JSON array of objects into OrgNode items, one node per element and in
 * array order, each filled by OrgNode.parse.
 */
package e.i.f.f0.org;

import api.base.BaseResponse;
import app.orgTree.OrgNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrgListParser extends BaseResponse {
    public List<OrgNode> items = new ArrayList<>();

    @Override
    public void parseData(String json) {
        try {
            // Cleared first so that a reused parser holds only this reply; a bad element stops the
            // loop, and the nodes parsed before it stay in items.
            items.clear();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                OrgNode node = new OrgNode();
                node.parse(obj);
                items.add(node);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
