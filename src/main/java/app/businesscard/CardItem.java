/*
 * Holds a titled entry with an icon resource; subtitle and detail start null.
 */
package app.businesscard;

public class CardItem {

    public String title;

    public String subtitle;

    public String detail;

    public int iconRes;

    public CardItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
