/*
 * Fans each Phone.Callback event out to every registered PJAV.PJAVCallback listener, so it can be
 * handed to Phone.setCallback. For some events it first reads extra details for the line id from
 * Phone's native info getters, such as response code, reason, caller number, video mode, end
 * reason and hold status. It then passes the same values to each listener. For call end, it also
 * turns native end reasons into fixed codes and reason texts. Listeners live in one shared list
 * and are called in the order they were added.
 */
package com.selderia.sdk;

import java.util.ArrayList;
import java.util.List;

public class Observer implements Phone.Callback {
    /**
     * Public and unsynchronized, so register and unregister listeners from the same thread that
     * delivers events.
     */
    public List<PJAV.PJAVCallback> cbList  = new ArrayList<>();

    /**
     * Adding a listener that is already present returns true without a second copy, so each
     * listener gets each event at most once.
     */
    public boolean SetObserver(PJAV.PJAVCallback listener){

        if ( cbList.contains(listener) ) {
            return true;
        }
        return cbList.add(listener);
    }

    public boolean UnSetObserver(PJAV.PJAVCallback listener){
        // Returns false when the listener was not registered.
        return cbList.remove(listener);
    }

    @Override
    public void onRegisterOK(int id) {
        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnLineRegisterSuccessCB(id);
        }
    }

    @Override
    public void onRegisterFailed(int id) {
        // Read once before the loop so every listener sees the same code and reason.
        int code = Phone.get_info_int(id, Phone.INFO_RESPONSE_CODE);
        String reason = Phone.get_info_str(id, Phone.INFO_RESPONSE_REASON);
        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnLineRegisterFailedCB(id,code,reason);
        }
    }

    @Override
    public void onIncomingCall(int id) {
        // Any nonzero video mode is treated as a video call; zero selects the audio callback.
        final int video = (Phone.get_info_int(id, Phone.INFO_VIDEO_MODE) != 0 ? 1 : 0);
        final String number = Phone.get_info_str(id, Phone.INFO_NUMBER);

        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            if(video == 1){
                cb.OnIncomingVideoCallCB(id,number);
            }else{
                cb.OnIncomingAudioCallCB(id,number);
            }
        }
    }

    @Override
    public void onCallConnected(int id) {
        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnCallSessionConnectedCB(id);
        }
    }

    @Override
    public void onStreamLost(int id){
        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnOnMediaStreamLostCB(id);
        }
    }

    @Override
    public void onCallEnd(int id) {
        int code;
        String reason;

        // Busy, hangup, the three no-answer reasons and unsupported media map to codes 2000, 2001,
        // 2002 and 2004 with fixed texts. Unknown, error and any other reason fall to the default
        // branch, which reports the line's SIP response code and reason instead.
        switch (Phone.get_info_int(id, Phone.INFO_CALL_END_REASON)) {
            case Phone.call_end_reason_busy:
                code = 2000;
                reason = "对方忙";
                break;
            case Phone.call_end_reason_hangup:
                code = 2001;
                reason = "对方挂断";
                break;
            case Phone.call_end_reason_timeout:
            case Phone.call_end_reason_no_ack:
            case Phone.call_end_reason_no_response:
                code = 2002;
                reason = "无人应答";
                break;
            case Phone.call_end_reason_unsupport_media:
                code = 2004;
                reason = "媒体格式不支持";
                break;
            default:
                code = Phone.get_info_int(id, Phone.INFO_RESPONSE_CODE);
                reason = Phone.get_info_str(id, Phone.INFO_RESPONSE_REASON);
                break;
        }

        // Only the default branch can yield 603, because the mapped codes start at 2000. For
        // example, end reason "error" with response 603 is reported as 2003 with the fixed text,
        // while end reason "busy" stays 2000.
        if(code == 603) {
            code = 2003;
            reason = "对方不在线";
        }

        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnCallSessionClosedCB(id,code,reason);
        }
    }

    @Override
    public void onCallRinging(int id) {
        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnCallSessionRingingCB(id);
        }
    }

    @Override
    public void OnCallSessionMateHold(int id) {
        // The same hold status query feeds the mute flag for both mate-hold and self-hold events.
        boolean mute = Phone.get_hold_status(id);
        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnCallSessionMateHoldCB(id, mute);
        }
    }

    @Override
    public void OnCallSessionSelfHold(int id) {
        boolean mute = Phone.get_hold_status(id);
        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnCallSessionSelfHoldCB(id, mute);
        }
    }

    @Override
    public void OnCallSessionTransFailed(int id) {
        for (int i = 0; i < cbList.size(); i++) {
            PJAV.PJAVCallback cb = cbList.get(i);
            cb.OnCallSessionTransFailedCB(id);
        }
    }
}
