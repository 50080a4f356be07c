package app.favorite;

/**
 * One collected item (S20190716006): the list, the adapter rows and the detail screens share it.
 */
public class FavoriteItem {
    public String id;
    public String type;
    public String title;
    public String content;
    public String summary;
    public String createTime;
    public boolean checked = false;
}
