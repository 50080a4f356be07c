package com.gardevo.util_ysy.http.main_btn_sort;

import androidx.fragment.app.Fragment;

/**
 * One button of the main screen's bottom menu and the page it shows.
 */
public class MianItem {
    public String menuCode;
    public String menuName;    //菜单名称
    public String menuIcon;    //菜单显示图标
    public String url;   //菜单操作地址
    public Fragment fra;
}
