/*
 * The constructor is private, so instances come only from getInstance; each one carries a single
 * int id.
 */
package com.gardevo.eventbus;

public class UserDelete {
    public int id;

    public static UserDelete getInstance(int id) {
        return new UserDelete(id);
    }

    private UserDelete(int id) {
        this.id = id;
    }

}
