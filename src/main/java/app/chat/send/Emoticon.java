package app.chat.send;

/**
 * addEmoji stores the image width in sortOrder and height in useCount.
 */
public class Emoticon {
    public boolean selected = false;
    public String key;
    public int sortOrder;
    public int useCount;
    public String title;
}
