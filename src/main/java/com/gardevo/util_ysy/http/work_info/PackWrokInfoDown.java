/*
 * Turns the work-page response into a list of grouped entries and a list of top picture strings.
 * fitData clears both lists, then reads topPic, then userInfoConfig, then marr. configVal must be
 * set before the groups are built, because it decides whether each group gets a title. Each marr
 * element becomes an ItemWork whose subList holds one ItemWorkInfo per "_op" child.
 */
package com.gardevo.util_ysy.http.work_info;

import com.gardevo.new_version.activity_main.fra_my_work.ItemWork;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import app.businesscard.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackWrokInfoDown extends PackHttpDown {

    public  List<ItemWork> listData =new ArrayList<>();
    /**
     * fitData does not reset this field. When userInfoConfig is missing, it keeps the value from
     * an earlier call, which is false on a new instance.
     */
    public  boolean configVal =false;
    public List<String> topPic=new ArrayList<>();
    @Override
    public void fitData(String json) {
        try{
            JSONObject objectall= new JSONObject(json);//最上面的 大括号
            topPic.clear();
            listData.clear();
            // A separate try means a bad topPic entry only cuts the picture list short, and the
            // groups below are still parsed.
            try{
                JSONArray array = objectall.optJSONArray("topPic");//返回结果
                if(array!=null){
                    for(int i=0;i<array.length();i++){
                        topPic.add(array.getString(i));//利用循环一次把所有值取出来
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            JSONObject config=objectall.optJSONObject("userInfoConfig");
            if(config!=null){
                configVal=config.optBoolean("configVal",false);
            }

            JSONArray array = objectall.optJSONArray("marr");//返回结果
            if(array!=null){
                for(int i=0;i<array.length();i++){
                    ItemWork itemWork=new ItemWork();
                    JSONObject obj= array.getJSONObject(i);
                    // Group titles are filled only when configVal is true; otherwise each title is
                    // the empty string.
                    if(configVal){
                        itemWork.title=obj.optString("systemName");
                    }else{
                        itemWork.title="";
                    }
                    JSONArray arrayChild = obj.optJSONArray("_op");//返回结果
                    if (arrayChild != null) {
                        for (int j=0;j<arrayChild.length();j++){
                            // If a child is not a JSON object this returns null and the next line
                            // throws. The outer catch then ends parsing, and groups already added
                            // stay in listData.
                            JSONObject objChlid= arrayChild.optJSONObject(j);
                            ItemWorkInfo info=new ItemWorkInfo();
                            info.url = objChlid.optString("moduleUrl");
                            info.title = objChlid.optString("moduleName");
                            // The icon address is mngHost with the moduleIcon value appended. A
                            // missing moduleIcon gives mngHost alone, because optString returns an
                            // empty string.
                            info.icon=ServerUrls.mngHost+objChlid.optString("moduleIcon");
                            itemWork.subList.add(info);
                        }
                    }
                    listData.add(itemWork);
                }
            }
        }catch (Exception  e){
            e.printStackTrace();
        }

    }

}
