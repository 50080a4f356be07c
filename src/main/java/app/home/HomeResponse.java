/*
 * Parses an object into a list of top picture paths, a flag for showing system names, and a list
 * of WorkItem groups, each holding HomeModule entries. The flag is read before the groups because
 * each group's title depends on it. Both lists are cleared at the start of every parse.
 */
package app.home;

import app.businesscard.ServerUrls;
import app.home.banner.WorkItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import api.base.BaseResponse;

public class HomeResponse extends BaseResponse {
    public List<WorkItem> modules = new ArrayList<>();
    public boolean showSystemName = false;
    public List<String> topPics = new ArrayList<>();

    @Override
    public void parseData(String data) {
        try {
            JSONObject json = new JSONObject(data);

            topPics.clear();
            modules.clear();

            // 获取顶部图片
            try{
                JSONArray picsArray = json.optJSONArray("topPic");
                if(picsArray!=null){
                    for(int j = 0;j<picsArray.length();j++){
                        topPics.add(picsArray.getString(j));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // 设置是否显示系统名称
            JSONObject userInfoConfig = json.optJSONObject("userInfoConfig");
            // Without userInfoConfig, showSystemName keeps whatever value it had before this
            // parse.
            if(userInfoConfig!=null){
                showSystemName = userInfoConfig.optBoolean("configVal",false);
            }

            // 获取所有模块
            JSONArray moduleArray = json.optJSONArray("marr");

            if (moduleArray != null) {
                for (int i = 0; i < moduleArray.length(); i++) {
                    WorkItem workItem = new WorkItem();

                    JSONObject o = moduleArray.getJSONObject(i); // 一个模块

                    // 获取该模块的名称
                    if(showSystemName){
                        workItem.title = o.optString("systemName");
                    }else{
                        workItem.title = "";
                    }

                    // 获取该模块的每一个模块

                    JSONArray itemsArray = o.optJSONArray("_op");

                    // A missing _op array gives a group with no subItems, and that group is still
                    // added below.
                    for (int j = 0; itemsArray != null && j < itemsArray.length(); j++) {
                        JSONObject itemObject = itemsArray.optJSONObject(j);

                        HomeModule module = new HomeModule();

                        module.url = itemObject.optString("moduleUrl");
                        module.name = itemObject.optString("moduleName");
                        // Each icon path is prefixed with ServerUrls.mngHost, so a missing
                        // moduleIcon leaves just the host.
                        module.icon = ServerUrls.mngHost + itemObject.optString("moduleIcon");

                        workItem.subItems.add(module); // 添加该模块中的模块
                    }

                    modules.add(workItem); // 添加一个模块
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
