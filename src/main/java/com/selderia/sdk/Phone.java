/*
 * Static JNI front for the native "pjav" library, which does registration and call control. It
 * defines the line-type, info-key, end-reason and event constants shared with the native side.
 * init hands native play and SIP interfaces to each other and creates the EventHandler singleton.
 * on_event turns a line id and event type into a Message on that handler, where registered
 * Phone.Callback objects get the events. Per-line details are then read back through get_info_str
 * and get_info_int.
 */
package com.selderia.sdk;

import android.os.Message;

public class Phone {
    static {
        // Runs when the class is first initialized, so any use of Phone fails with
        // UnsatisfiedLinkError if the library is absent.
        System.loadLibrary("pjav");
    }

    public static final String  TAG = "Phone";

    /**
     * Line id value that identifies no line.
     */
    public static final int     INVALID_LINE = 0;

    // line type
    public static final int     LINE_TYPE_UNKNOWN = 0;
    public static final int     LINE_TYPE_REGISTER = 1;
    public static final int     LINE_TYPE_CALLOUT = 2;
    public static final int     LINE_TYPE_CALLIN = 3;

    // line info key
    public static final int     INFO_NUMBER = 1;
    /**
     * Keys for the get_info_* getters: INFO_NUMBER and INFO_RESPONSE_REASON are read as strings,
     * the others as ints.
     */
    public static final int     INFO_LINE_TYPE = 2;
    public static final int     INFO_VIDEO_MODE = 3;
    public static final int     INFO_RESPONSE_CODE = 4;
    public static final int     INFO_RESPONSE_REASON = 5;
    public static final int     INFO_CALL_END_REASON = 6;

    // call end reason code
    public static final int     call_end_reason_unknown = 0;
    /**
     * Values returned for INFO_CALL_END_REASON; Observer maps busy, hangup, timeout, no_ack,
     * no_response and unsupport_media to fixed codes.
     */
    public static final int     call_end_reason_error = 1;
    public static final int     call_end_reason_busy = 2;
    public static final int     call_end_reason_hangup = 3;
    public static final int     call_end_reason_timeout = 4;
    public static final int     call_end_reason_no_response = 5;
    public static final int     call_end_reason_no_ack = 6;
    public static final int     call_end_reason_unsupport_media = 7;

    // event messages
    public static final int     event_register_ok = 0;
    /**
     * Used as the Message 'what' in on_event, with the line id in arg1.
     */
    public static final int     event_register_failed = 1;
    public static final int     event_incoming_call = 2;
    public static final int     event_call_ringing = 3;
    public static final int     event_call_connected = 4;
    public static final int     event_call_end = 5;
    public static final int     event_call_self_hold = 6;
    public static final int     event_call_mate_hold = 7;
    public static final int     event_refer_failed = 8;
    public static final int     event_dtmf = 9;
    public static final int     event_stream_lost = 10;

    // phone callback
    public static interface Callback {
        /**
         * Every event carries only the line id; listeners query further details through the
         * get_info_* getters.
         */
        public void  onRegisterOK(int id);
        public void  onRegisterFailed(int id);
        public void  onIncomingCall(int id);
        public void  onCallRinging(int id);
        public void  onCallConnected(int id);
        public void  onCallEnd(int id);
        public void onStreamLost(int id);
        public void  OnCallSessionMateHold(int id);
        public void  OnCallSessionSelfHold(int id);
        public void  OnCallSessionTransFailed(int id);
    }

    // initialize PJAV
    public static boolean  init() {

        // setup play
        SIP.setPlay(getPlayItf());

        // setup sip API
        Phone.setSipItf(SIP.getApi());

        // check the event handle
        EventHandler.getInstance();

        // init always reports success. Before this, it gives the native play interface to SIP,
        // passes SIP's API back to the native side, and creates the EventHandler singleton, in
        // that order.
        return true;
    }

    public static native boolean  startup(String useragent, boolean enablevideo, String loglevel);

    public static native void  cleanup();

    /**
     * The first overload takes account details and returns an int line id; the other acts on an
     * existing id and returns a boolean.
     */
    public static native int  reg(String number, String displayname, String server, boolean udp, int expire);

    public static native boolean  unreg(int id);

    public static native boolean  reg(int id);

    public static void  setCallback(Callback cb) {
        // Both callback methods delegate to the EventHandler singleton, which holds the registered
        // callbacks.
        EventHandler.getInstance().setCallback(cb);
    }

    public static void  unsetCallback(Callback cb) {
        EventHandler.getInstance().unsetCallback(cb);
    }

    public static native int  invite(String number, boolean clabel, int lineId);
    public static native boolean  hangup(int mgrIdx);
    public static native boolean  accept(int mgrIdx);

    public static native boolean  set_stun_turn(String stun, String turn, String userData, int stunPort, int turnPort);
    public static native boolean  set_useragent(String useragent);

    public static native String  version ();
    public static native String  get_call_id(int mgrId);
    public static native int  get_signal_level(int mgrIdx);
    public static native String  get_info_str(int id, int type);
    public static native int  get_info_int(int id, int type);

    private static native long  getPlayItf();
    private static native void  setSipItf(long itf);
    public static native boolean  send_dtmf(int mgrIdx, int digit);
    public static native boolean  refer(int mgrIdx, String num);
    public static native boolean hold(int mgrIdx, boolean switchcode);
    public static native boolean get_hold_status(int mgrIdx);

    /**
     * Package-private entry point that converts (id, type) into a handler Message, so callbacks
     * run on EventHandler's looper thread rather than the caller's.
     */
    static void on_event(int id, int type) {
        EventHandler  evtHandler = EventHandler.getInstance();
        Message msg = evtHandler.obtainMessage(type);
        msg.arg1 = id;
        evtHandler.sendMessage(msg);
    }
}
