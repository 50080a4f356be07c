/*
 * Static entry point for voice-message playback and recording; apart from PlaySpeakerON, each call
 * forwards to VoiceMessage, which holds the native calls and callbacks. PlaySpeakerON switches
 * audio mode and speakerphone together, keeps the AudioManager in pjvm_am, and turns the
 * microphone gain stage in PJVMAGC on or off.
 */
package com.elvovex.sdk;

import android.media.AudioManager;

public class PJVM
{
    static
    {
        System.loadLibrary("pjvm");
    }

    public static void PlaySpeakerON( AudioManager am , boolean on )
    {
        pjvm_am = am;
        if( on )
        {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(true);
        }
        else
        {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(false);
        }
        // Runs in both modes, so a muted microphone is unmuted here either way.
        am.setMicrophoneMute(false);
        PJVMAGC.instance.setSpeakerOn(on);
    }

    public static int PlayStop()
    {
        return VoiceMessage.PlayStop();
    }

    public static int Play( PJVMCallback cb )
    {
        return VoiceMessage.Play(cb);
    }

    public static String Record( String cache_dir, PJVMCallback cb )
    {
        return VoiceMessage.Record(cache_dir,cb);
    }

    public static int RecordStop()
    {
        return VoiceMessage.RecordStop();
    }

    /**
     * VoiceMessage calls OnPlayBreakNotify when playback is stopped or its end timer fires,
     * OnVolumeNotify every 200 ms while recording, and OnRecordBreakNotify when polling finds
     * recording over.
     */
    public static interface PJVMCallback
    {
        void OnPlayBreakNotify();
        void OnVolumeNotify( int volume );
        void OnRecordBreakNotify();
    };

    public static int LoadVoiceMessage( String path )
    {
        return VoiceMessage.LoadVoiceMessage( path );
    }

    public static int GetVoiceMessageLength()
    {
        return VoiceMessage.player_get_length();
    }

    public static int GetVoiceMessagePosition()
    {
        return VoiceMessage.player_get_position();
    }

    public static int SetVoiceMessagePosition( int ms )
    {
        return VoiceMessage.player_set_position( ms );
    }

    public static void UnLoadVoiceMessage()
    {
        VoiceMessage.player_unload();
    }

    public static int GetRecordErrCode()
    {
        return VoiceMessage.GetRecordErrCode();
    }

    public static AudioManager pjvm_am;
}
