package app.chat.send;

/**
 * Name and size pair; name defaults to null, size to 0.
 */
public class Label {
    public String name;
    public int size;
}
