/*
 * Holds one category entry, filled in by CategoryListParser from a JSON object.
 */
package app.category;

public class CategoryItem {
    public String name;
    public int orderNum;
    public String code;
    public String headIcon;
    public String icon;
}
