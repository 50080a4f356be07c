/*
 * Holds a tribe's profile for an enter notification. setTribe copies twenty fields one by one from
 * a TribeProfile. The member list is the one field it leaves untouched.
 */
package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.tribe.TribeMemProfile;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.util.BaseResult;

import java.util.List;

public class PIMTribeEnterNotify extends BaseResult {
    public String announcement = "";
    public int allrestricte_num = 0;
    public int allrestricte_secs = 0;
    public int creatorID = 0;
    public boolean dnd = false;
    public String extension = "";
    public int inviteMode = 0;
    public int inviteeVerify;
    /**
     * setTribe never assigns this field, so it stays null unless a caller sets it directly.
     */
    public List<TribeMemProfile> listTribeMen;
    public int memberCount = 0;
    public int memberLimit = 0;
    public long memVersion = 0;
    /**
     * Like inviteeVerify, this has no initialiser and defaults to 0 until setTribe runs.
     */
    public int modifyRight;
    public String name = "";
    public String image = "";
    public String introduce = "";
    public int tid = 0;
    public int type = 0;
    public int verifyMode = 0;
    public long createTime = 0;
    public long version = 0;

    /**
     * Copies values and string references. A null string in the profile replaces the empty-string
     * default with null, and a null profile throws NullPointerException.
     */
    public void setTribe(TribeProfile tribeProfile) {
        this.type = tribeProfile.type;
        this.tid = tribeProfile.tid;
        this.name = tribeProfile.name;
        this.creatorID = tribeProfile.creatorID;
        this.createTime = tribeProfile.createTime;
        this.announcement = tribeProfile.announcement;
        this.introduce = tribeProfile.introduce;
        this.image = tribeProfile.image;
        this.memberLimit = tribeProfile.memberLimit;
        this.inviteMode = tribeProfile.inviteMode;
        this.verifyMode = tribeProfile.verifyMode;
        this.modifyRight = tribeProfile.modifyRight;
        this.inviteeVerify = tribeProfile.inviteeVerify;
        this.allrestricte_secs = tribeProfile.allrestricte_secs;
        this.allrestricte_num = tribeProfile.allrestricte_num;
        this.memberCount = tribeProfile.memberCount;
        this.dnd = tribeProfile.dnd;
        this.extension = tribeProfile.extension;
        this.version = tribeProfile.version;
        this.memVersion = tribeProfile.memVersion;
    }
}
