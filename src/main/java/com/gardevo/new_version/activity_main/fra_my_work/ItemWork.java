/*
 * One work-list row: type 1 is a banner, any other value a titled section of entries.
 */
package com.gardevo.new_version.activity_main.fra_my_work;

import com.gardevo.util_ysy.http.work_info.ItemWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemWork {
    public int type = 0;
    public String title;
    public List<ItemWorkInfo> subList = new ArrayList<>();
}
