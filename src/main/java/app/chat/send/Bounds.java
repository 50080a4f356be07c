package app.chat.send;

/**
 * Plain width and height pair; both default to 0.
 */
public class Bounds {
    public int width;
    public int height;
}
