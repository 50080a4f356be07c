package com.gardevo.entity;

import com.gardevo.utils.UtilsYsy;

/**
 * One row of the contact and group lists: a name with its index letter, an id, a count, a picture
 * and the row's view type.
 */
public class Contacts {
    private String userName;
    private int id;
    private int num;
    private String pic;
    private int sex;
    private int viewType;
    private boolean selected;
    public String description;
    public int fromid;
    public boolean isLastMsg;
    public String orgName;
    public String picJsonArrStr;

    public Contacts(String userName) {
        this.userName = userName;
    }

    public Contacts(String userName, int num) {
        this.userName = userName;
        this.num = num;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The upper-case pinyin initial of the name, as the side letter bar shows it.
     */
    public char getHeadLetter() {
        return UtilsYsy.getHeadChar(userName);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSex() {
        return sex;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
