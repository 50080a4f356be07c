/*
 * Holds the path and name read from one picture object. A missing key gives an empty string.
 */
package app.startpic;

import org.json.JSONObject;

public class StartPicItem {
    public String path;
    public String name;

    public void parse(JSONObject o) {
        path = o.optString("path");
        name = o.optString("name");
        o.optInt("size");
    }
}
