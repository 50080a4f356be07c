/*
 * Parses a JSON array into FriendInfo items, one per element, each filled with fillFromJson; any
 * exception is printed and stops the loop.
 */
package app.userGroup;

import api.base.BaseResponse;
import app.friend.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGroupListResponse extends BaseResponse {
    public List<FriendInfo> items = new ArrayList<>();

    @Override
    public void parseData(String jsonStr) {
        try {

            JSONArray itemArrays = new JSONArray(jsonStr);
            // Cleared only after the array parses, so invalid text leaves the previous list in
            // place, unlike BannerListResponse.
            items.clear();
            for (int i = 0; i < itemArrays.length(); i++) {
                JSONObject itemObj = itemArrays.optJSONObject(i);
                FriendInfo item = new FriendInfo();
                item.fillFromJson(itemObj);

                items.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
