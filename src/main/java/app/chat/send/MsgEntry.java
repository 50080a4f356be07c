/*
 * Holder pairing message text and status with its PIMMsgInfo; index starts at 0.
 */
package app.chat.send;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

public class MsgEntry {
    public String text;
    public int status;
    public PIMMsgInfo msgInfo;
    public int index = 0;
}
