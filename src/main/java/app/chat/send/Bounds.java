package app.chat.send;

/**
 * Plus-panel tab: icon resource id and page type; both default to 0.
 */
public class Bounds {
    public int iconRes;
    public int pageType;
}
