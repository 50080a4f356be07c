/*
 * Has no fields; an instance carries no data beyond its type.
 */
package com.gardevo.eventbus;

public class EmojDeledeDelete {
    //删除表情

    public EmojDeledeDelete() {

    }
}
