/*
 * Holds one category entry as filled from the list response; sid is 0 when absent.
 */
package app.category2;

public class CategoryItem {
    public String iconUrl;
    public String name;
    public String code;
    public int sid = 0;
}
