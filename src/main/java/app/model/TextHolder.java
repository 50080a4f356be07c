/*
 * Wraps one String text; the constructor replaces its empty-string default.
 */
package app.model;

public class TextHolder {
    public String text = "";

    public TextHolder(String text){
        this.text = text;
    }
}
