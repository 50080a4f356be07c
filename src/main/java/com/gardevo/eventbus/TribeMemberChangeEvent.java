/*
 * Carries an int id, an isAddMember flag and a count num, all set by the constructor.
 */
package com.gardevo.eventbus;

public class TribeMemberChangeEvent {
    public int id;
    public boolean isAddMember;
    public int num;

    public TribeMemberChangeEvent(int id, boolean isAddMember, int num) {
        this.id = id;
        this.isAddMember = isAddMember;
        this.num = num;
    }
}
