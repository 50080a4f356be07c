/*
 * Popup entry: title is shown, key chooses the icon, and iconUrl is relative to appHost.
 */
package app.main;

public class PopupMenuItem {
    public String title;
    public String key;
    public String iconUrl;
}
