package app.chat.send;

/**
 * addEmoji stores the image width and height.
 */
public class Emoticon {
    public boolean selected = false;
    public String key;
    public int width;
    public int height;
    public String title;
}
