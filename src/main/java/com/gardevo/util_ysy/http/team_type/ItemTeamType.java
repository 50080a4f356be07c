/*
 * Holds one team type as filled by PackTeamTypeDown; _default takes the reply's "default" key.
 */
package com.gardevo.util_ysy.http.team_type;

public class ItemTeamType {

    public String code;
    public String name;
    public String headIcon;
    public String icon;
    public int orderNum;
    public boolean _default;
    public boolean valid;
}
