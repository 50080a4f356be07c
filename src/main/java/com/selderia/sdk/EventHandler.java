/*
 * Delivers phone events on the main thread to one registered Phone.Callback: each message carries
 * a Phone event code in what and a call or account index in arg1. A lazily created shared instance
 * holds the callback, and a do-nothing NullCallback stands in whenever none is set, so dispatch
 * needs no null check. A call-end event is passed to the listener and then followed by a hang-up
 * of that call index.
 */
package com.selderia.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EventHandler extends Handler {

    /**
     * Empty bodies for every callback method, used as the default target so events with no
     * listener are dropped quietly.
     */
    class NullCallback implements Phone.Callback {


        @Override
        public void onRegisterOK(int sip_account_index) {

        }

        @Override
        public void onRegisterFailed(int sip_account_index) {

        }

        @Override
        public void onIncomingCall(int call_index) {
        }

        @Override
        public void onCallRinging(int call_index) {
        }


        @Override
        public void onCallConnected(int call_index) {
        }


        @Override
        public void onCallEnd(int call_index) {
        }

        @Override
        public void OnCallSessionSelfHold(int call_index) {
        }

        @Override
        public void OnCallSessionMateHold(int call_index) {
        }

        @Override
        public void OnCallSessionTransFailed(int call_index) {

        }

        @Override
        public void onStreamLost(int call_index) {

        }

    }

    /**
     * volatile so a thread that reads it as non-null also sees the fully constructed handler.
     */
    private static volatile EventHandler instance = null;//double-check-locking

    public static EventHandler getInstance() {
        if (instance == null) {
            synchronized (EventHandler.class) {
                if (instance == null)
                    instance = new EventHandler();
            }
        }
        return instance;
    }

    final NullCallback nullCallback = new NullCallback();
    /**
     * Replaced under the handler's own lock by setCallback and unsetCallback; handleMessage reads
     * it without locking.
     */
    Phone.Callback callback = nullCallback;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread sends the
     * message.
     */
    public EventHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * A null argument installs the no-op callback instead of storing null.
     */
    public void setCallback(Phone.Callback cb) {
        if (cb == null)
            cb = nullCallback;
        synchronized (this) {
            callback = cb;
        }
    }

    /**
     * Clears only when cb is the one currently set, so an old listener removing itself cannot drop
     * a newer one.
     */
    public void unsetCallback(Phone.Callback cb) {
        synchronized (this) {
            if (callback == cb)
                callback = nullCallback;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Codes without a case, such as Phone.event_dtmf, are ignored.
        switch (msg.what) {
            case Phone.event_register_ok:
                callback.onRegisterOK(msg.arg1);
                break;

            case Phone.event_register_failed:
                callback.onRegisterFailed(msg.arg1);
                break;

            case Phone.event_incoming_call:
                callback.onIncomingCall(msg.arg1);
                break;

            case Phone.event_call_ringing:
                callback.onCallRinging(msg.arg1);
                break;

            case Phone.event_call_connected:
                callback.onCallConnected(msg.arg1);
                break;


            case Phone.event_call_end:
                callback.onCallEnd(msg.arg1);

                // The hang-up comes after the listener has been told of the end, for the same
                // index from arg1.
                Phone.hangup(msg.arg1);
                break;

            case Phone.event_call_self_hold:
                callback.OnCallSessionSelfHold(msg.arg1);
                break;

            case Phone.event_call_mate_hold:
                callback.OnCallSessionMateHold(msg.arg1);
                break;

            case Phone.event_refer_failed:
                callback.OnCallSessionTransFailed(msg.arg1);
                break;

            case Phone.event_stream_lost:
                callback.onStreamLost(msg.arg1);
                break;


        }
    }
}
