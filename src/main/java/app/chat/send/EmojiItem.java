/*
 * Plain holder of an emoji's count, path, code and title.
 */
package app.chat.send;

public class EmojiItem {
    public int count;
    public String path;
    public String code;
    public String title;
}
