package com.gardevo.entity;

/**
 * One row of the search list: a name, its avatar path and the row's view type.
 */
public class SearchResult {
    public String userId;
    private String name;
    private String avatar;
    private int viewType;

    public SearchResult(String name, int viewType) {
        this.name = name;
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
