package app.chat.send;

/**
 * Name and icon resource pair; name defaults to null, iconRes to 0.
 */
public class Label {
    public String name;
    public int iconRes;
}
