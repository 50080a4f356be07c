package com.selderia.sdk;

/**
 * The call SDK's face to the app. Observer fans Phone's line events out to each registered
 * PJAVCallback.
 */
public class PJAV {

    public interface PJAVCallback {
        void OnLineRegisterSuccessCB(int id);

        void OnLineRegisterFailedCB(int id, int code, String reason);

        void OnIncomingVideoCallCB(int id, String number);

        void OnIncomingAudioCallCB(int id, String number);

        void OnCallSessionConnectedCB(int id);

        void OnOnMediaStreamLostCB(int id);

        void OnCallSessionClosedCB(int id, int code, String reason);

        void OnCallSessionRingingCB(int id);

        void OnCallSessionMateHoldCB(int id, boolean mute);

        void OnCallSessionSelfHoldCB(int id, boolean mute);

        void OnCallSessionTransFailedCB(int id);
    }
}
