/*
 * Holds one String id and declares no constructor, so id starts out null.
 */
package com.gardevo.eventbus;

public class UserApply {

    public String id;
}
