/*
 * Plain data for one popup menu row: its title, icon resource id and a sort order.
 */
package app.chat.setdetail;

public class PopupItem {
    public String title;
    //图标资源ID
    public int iconRes;
    public int sortOrder = 0;
}
