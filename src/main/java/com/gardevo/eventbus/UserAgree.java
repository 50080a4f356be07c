/*
 * The constructor is private, so instances come only from getInstance, which wraps the given id.
 */
package com.gardevo.eventbus;

public class UserAgree {

    public int id;

    public static UserAgree getInstance(int id) {
        return new UserAgree(id);
    }

    private UserAgree(int id) {
        this.id = id;
    }

}
