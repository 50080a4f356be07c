/*
 * Controls call audio: ring tones loaded, played and stopped through native code, native mute
 * flags, and Android audio routing for speakerphone and Bluetooth. loadRings hands the configured
 * tone files to native code, and playRing stops whatever is sounding before starting one type and
 * noting it in currentRingType, which stopRings resets. The two set_speaker_on variants pick the
 * AudioManager mode and speakerphone state, move audio to Bluetooth SCO when a headset or A2DP
 * device is connected, unmute the microphone and pass the speaker state to AGC.
 */
package com.selderia.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.res.AssetManager;
import android.media.AudioManager;
import com.elvovex.sdk.AGC;

public class AudioSession {
    /**
     * Ring type codes passed to the native wave functions; RING_NONE marks that no ring is
     * playing.
     */
    public static final int RING_NONE = 0;
    public static final int RING_CALLOUT = 1;
    public static final int RING_CALLIN = 2;
    public static final int RING_BUSY = 3;
    public static final int RING_HOLD = 4;


    public static final AudioSession instance = new AudioSession();
    /**
     * Type started by the last successful playRing, reset to RING_NONE by stopRings and by any
     * playRing that fails.
     */
    int currentRingType = RING_NONE;


    public static native boolean native_load_wave(int ring_type, AssetManager asset, String file);

    public static native boolean native_load_wave(int ring_type, String file);


    /**
     * Any tone whose file name is null or empty is skipped, so a resource may supply only some
     * rings; volume growing is then enabled for the incoming ring whether or not it was loaded.
     */
    public void loadRings(AssetManager asset_manager, RingResource resource) {
        if (resource.dialout_ring != null && resource.dialout_ring.length() != 0)
            native_load_wave(RING_CALLOUT, asset_manager, resource.dialout_ring);
        if (resource.incomming_ring != null && resource.incomming_ring.length() != 0)
            native_load_wave(RING_CALLIN, asset_manager, resource.incomming_ring);
        if (resource.busy_ring != null && resource.busy_ring.length() != 0)
            native_load_wave(RING_BUSY, asset_manager, resource.busy_ring);
        if (resource.hold_ring != null && resource.hold_ring.length() != 0) {
            native_load_wave(RING_HOLD, asset_manager, resource.hold_ring);
        }
        native_set_volume_growing(RING_CALLIN, true);
    }


    public static native void native_unload_wave(int ring_type);


    public static native boolean native_play_wave(int ring_type, int interval_ms);


    /**
     * Stops current rings first, so a false return leaves nothing playing. Call-out, call-in and
     * hold rings are played with interval 25 ms, busy with 0; any other value, RING_NONE included,
     * only stops and returns false.
     */
    public boolean playRing(int ring_type) {
        stopRings();
        if (ring_type == RING_CALLOUT || ring_type == RING_CALLIN) {
            if (native_play_wave(ring_type, 25)) {
                currentRingType = ring_type;
                return true;
            }
        } else if (ring_type == RING_BUSY) {
            if (native_play_wave(ring_type, 0)) {
                currentRingType = ring_type;
                return true;
            }
        } else if (ring_type == RING_HOLD) {
            if (native_play_wave(ring_type, 25)) {
                currentRingType = ring_type;
                return true;
            }
        }
        return false;
    }


    public void stopRings() {
        native_stop_wave(-1);
        currentRingType = RING_NONE;
    }

    public static native int native_wave_state(int ring_type);

    public static native void native_stop_wave(int ring_type);

    public static native void native_set_volume_growing(int ring_type, boolean growing);


    public static native void native_set_record_mute(boolean enable);

    public static native void native_set_playout_mute(boolean enable);

    public static native boolean native_is_record_mute();

    public static native boolean native_is_playout_mute();

    /**
     * True only when an adapter exists, is enabled and reports the A2DP or the headset profile as
     * connected.
     */
    static boolean is_bluetooth_connected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null)
            return false;
        if (!mBluetoothAdapter.isEnabled())
            return false;

        int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

        if (a2dp == BluetoothProfile.STATE_CONNECTED
                || headset == BluetoothProfile.STATE_CONNECTED)
            return true;

        return false;
    }

    /**
     * Turning on selects MODE_IN_COMMUNICATION with speakerphone, turning off selects MODE_NORMAL
     * without it; either way a connected Bluetooth device then gets audio over SCO and the mic is
     * unmuted.
     */
    public static void set_speaker_on(AudioManager am, boolean turn_on) {
        if (turn_on) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(true);
        } else {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(false);
        }


        if (is_bluetooth_connected()) {
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
        }
        am.setMicrophoneMute(false);
        //reset AGC for speaker-phone mode
        AGC.instance.setSpeakerOn(turn_on);
    }

    /**
     * With mandatory true the mode is MODE_NORMAL and speakerphone off whatever turn_on is, while
     * AGC still receives turn_on; otherwise the mode is MODE_IN_COMMUNICATION and speakerphone
     * follows turn_on.
     */
    public static void set_speaker_on(AudioManager am, boolean turn_on, boolean mandatory) {
        if (mandatory) {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(false);
        } else {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(turn_on);
        }

        if (is_bluetooth_connected()) {
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
        }
        am.setMicrophoneMute(false);
        //reset AGC for speaker-phone mode
        AGC.instance.setSpeakerOn(turn_on);
    }

    public static void set_mic_mute(AudioManager am, boolean mute) {
        am.setMicrophoneMute(mute);
    }
}
