/*
 * Mutable list state: page and total start at zero, query starts empty.
 */
package app.model;

public class ListState {
    public int page = 0;
    public int total = 0;
    public String query = "";
    public int position;
    public int type;
    public String content;
}
