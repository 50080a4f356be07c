/*
 * Holds a tribe profile update. setData overwrites all sixteen fields from a TribeUpdateProfile.
 * Unlike PIMTribeEnterNotify, it carries alias and tribeField but no member count, creator,
 * creation time or versions.
 */
package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.tribe.TribeUpdateProfile;
import com.taldalia.sdk.util.BaseResult;

public class PIMTribeUpdateProfile extends BaseResult {
    public String announcement = "";
    public int allrestricte_num = 0;
    public int allrestricte_secs = 0;
    public String alias = "";
    public boolean dnd = false;
    public String image = "";
    public String introduce = "";
    public int inviteMode = 0;
    public int inviteeVerify;
    public int memberLimit = 0;
    public int modifyRight;
    public String name = "";
    /**
     * Copied as an int from TribeUpdateProfile. What its values mean is not defined in this class.
     */
    public int tribeField = 0;
    public int tid = 0;
    public int type = 0;
    public int verifyMode = 0;

    /**
     * Replaces every field, so no value from an earlier call survives. Strings are copied by
     * reference and may become null, and a null argument throws NullPointerException.
     */
    public void setData(TribeUpdateProfile tribeUpdateProfile) {
        this.tid = tribeUpdateProfile.tid;
        this.tribeField = tribeUpdateProfile.tribeField;
        this.type = tribeUpdateProfile.type;
        this.name = tribeUpdateProfile.name;
        this.announcement = tribeUpdateProfile.announcement;
        this.introduce = tribeUpdateProfile.introduce;
        this.image = tribeUpdateProfile.image;
        this.memberLimit = tribeUpdateProfile.memberLimit;
        this.inviteMode = tribeUpdateProfile.inviteMode;
        this.verifyMode = tribeUpdateProfile.verifyMode;
        this.modifyRight = tribeUpdateProfile.modifyRight;
        this.inviteeVerify = tribeUpdateProfile.inviteeVerify;
        this.allrestricte_secs = tribeUpdateProfile.allrestricte_secs;
        this.allrestricte_num = tribeUpdateProfile.allrestricte_num;
        this.dnd = tribeUpdateProfile.dnd;
        this.alias = tribeUpdateProfile.alias;
    }
}
