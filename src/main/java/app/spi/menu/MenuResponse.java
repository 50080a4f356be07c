/*
 * Parses a JSON array payload into MenuItem objects, kept in menus in payload order, copying the
 * code, icon, URL and name from each element; each parse replaces the previous list.
 */
package app.spi.menu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;

public class MenuResponse extends BaseResponse {
    public List<MenuItem> menus = new ArrayList<>();

    @Override
    public void parseData(String data) {
        try {
            // Cleared first, so a reused response keeps only the latest menus.
            menus.clear();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws here and the outer catch stops the loop, keeping the
                // items parsed before it.
                JSONObject jsonObject = array.getJSONObject(i);
                MenuItem menu = new MenuItem();
                menu.menuCode = jsonObject.optString("menuCode");
                menu.menuIcon = jsonObject.optString("menuIcon"); //菜单显示图标
                String remark = jsonObject.optString("remark"); //备注
                int orderNum = jsonObject.optInt("orderNum"); //排序字段
                String Id = jsonObject.optString("Id"); //菜单ID
                menu.url = jsonObject.optString("url");  //菜单操作地址
                String urlType = jsonObject.optString("urlType"); // 操作地址类型
                menu.menuName = jsonObject.optString("menuName"); //菜单名称
                menus.add(menu);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
