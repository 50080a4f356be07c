/*
 * Plain data for one work section: its row type, its modules and an optional title.
 */
package app.home.banner;

import app.home.HomeModule;

import java.util.ArrayList;
import java.util.List;

public class WorkItem {
    public int type = 0; // 0：列表 1：banner
    public List<HomeModule> subItems = new ArrayList<>();
    public String title;
}
