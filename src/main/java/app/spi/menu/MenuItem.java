/*
 * Holder for one menu entry; MenuResponse fills its strings but never its fragment.
 */
package app.spi.menu;

import androidx.fragment.app.Fragment;

public class MenuItem {
    public Fragment fragment;
    public String menuCode;
    public String menuIcon;    //菜单显示图标
    public String menuName;    //菜单名称
    public String url;   //菜单操作地址
}
