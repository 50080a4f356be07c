/*
 * Process-wide holder of one MediaPlayer that plays voice files from local paths. getInstance
 * creates it on first use. playUrl resets the player, points it at the file and prepares it
 * synchronously. stopPlay and release end playback, and after release the next playUrl builds a
 * new player.
 */
package com.gardevo.new_version.activity_chat_new.chat_utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.taldalia.sdk.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;

public class ToolPlayVoice {

    private static ToolPlayVoice instance ;
    private MediaPlayer mediaPlayer;

    private ToolPlayVoice(){
        initMediaPlayer();
    }

    public static ToolPlayVoice getInstance(){
        if(instance == null){
            instance = new ToolPlayVoice();
        }
        return instance;
    }

    private String mUrl;

    private void initMediaPlayer(){
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            LogUtil.e("znh_mediaPlayer", " init error" + e);
        }

        if(mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
        }
        // On error the player is reset so a later playUrl can set a new source. Returning true
        // keeps the completion listener from running.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaPlayer.reset();
                return true;
            }
        });
        // Calling start on completion plays a finished clip again from the beginning, and this
        // repeats until stopPlay or release.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });

    }

    public void playUrl(String url){
        mUrl = url;
        File file ;
        try{
            if(mediaPlayer == null){
                // Rebuilds the player after release has set the field to null.
                initMediaPlayer();
            }
            LogUtil.e("znh_mediaPlayer", "@@@@=" + url);
            file = new File(url);
            // A missing or unreadable file throws here. The catch below logs it, and the player is
            // left as it was, because reset has not run yet.
            FileInputStream stream = new FileInputStream(file);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(stream.getFD());
            } finally {
                // The descriptor may be closed once setDataSource returns, so the stream is closed
                // whether or not that call fails.
                stream.close();
            }
            // prepare blocks the calling thread until the source is ready.
            mediaPlayer.prepare();

        }catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("znh_mediaPlayer", " set dataSource error" + e);
        }
    }

    public void stopPlay(){
        // stop runs only while the player is playing; a prepared player that is not playing is
        // left as it is.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }

    public void release(){
        if(mediaPlayer != null) {
            // The field is set to null after release so that playUrl knows it must build a new
            // player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
