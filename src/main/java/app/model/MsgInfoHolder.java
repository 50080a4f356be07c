/*
 * Pairs an int type with a PIMMsgInfo reference, both stored as given by the constructor.
 */
package app.model;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

public class MsgInfoHolder {
    public MsgInfoHolder(int type, PIMMsgInfo msgInfo){
        this.type = type;
        this.msgInfo = msgInfo;
    }

    public int type = 0;
    public PIMMsgInfo msgInfo;
}
