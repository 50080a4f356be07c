/*
 * Loads work-screen data for FragmentMyWork and routes the result to it. getWorkData sends a
 * PackWrokInfoUp request and, in the callback, passes rows and banner images to the fragment when
 * code is 0 and the error text otherwise. reflushData instead builds a fixed local list and hands
 * it straight to the fragment.
 */
package com.gardevo.new_version.activity_main.fra_my_work;

import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.work_info.ItemWorkInfo;
import com.gardevo.util_ysy.http.work_info.PackWrokInfoDown;
import com.gardevo.util_ysy.http.work_info.PackWrokInfoUp;

import java.util.ArrayList;
import java.util.List;

public class PresenterMyWork {

    FragmentMyWork fraWork;

    public PresenterMyWork(FragmentMyWork fraWork) {
        this.fraWork = fraWork;
    }

    public void getWorkData(){
        new PackWrokInfoUp().start(new PackWrokInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown httpDown) {
                PackWrokInfoDown down = (PackWrokInfoDown)httpDown;
                if (down.code == 0){
                    // Rows are refreshed before the banner, and both calls run only on a zero
                    // code; any other code shows errStr in the empty panel.
                    fraWork.reflushData(down.listData);
                    fraWork.reflushBannderData(down.topPic);
                }else {
                    fraWork.reflushEmpty(down.errStr);
                }
            }
        });
    }

    public void reflushData(){
        // The first item is a type 1 banner with one icon; the next section holds seven references
        // to one shared ItemWorkInfo and the last holds one more, giving three rows.
        List<ItemWork> list = new ArrayList<>();
        ItemWork itemBanner = new ItemWork();
        itemBanner.type = 1;
        ItemWorkInfo info = new ItemWorkInfo();
        info.icon = "http://img4.imgtn.bdimg.com/it/u=1802360540,2576557860&fm=26&gp=0.jpg";
        itemBanner.subList.add(info);
        list.add(itemBanner);

        ItemWork item1 = new ItemWork();
        item1.type = 0;
        ItemWorkInfo infoItem = new ItemWorkInfo();
        infoItem.icon = "";
        infoItem.title = "aaaa";
        infoItem.url = "http://www.baidu.com";
        item1.subList.add(infoItem);
        item1.subList.add(infoItem);
        item1.subList.add(infoItem);
        item1.subList.add(infoItem);
        item1.subList.add(infoItem);
        item1.subList.add(infoItem);
        item1.subList.add(infoItem);
        item1.title = "栏目1";
        list.add(item1);


        ItemWork item2 = new ItemWork();
        item2.type = 0;
        item2.title = "栏目2";
        item2.subList.add(infoItem);
        list.add(item2);

        fraWork.reflushData(list);
    }

}
