/*
 * Handles taps on a voice bubble: a tap on a playing message stops it, and any other tap plays the
 * local voice file or downloads it first. State lives in the message's voicePlaying flag and in a
 * "loading" prefix on its msgId. VoiceHolder reads both when rebinding, and DownloadCallback
 * clears the prefix when the download ends. Speaker or earpiece routing is chosen before each
 * play.
 */
package app.chat.history.holder;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.elvovex.sdk.PJVM;

import app.chat.plus.ChatHistoryAdapter;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.file.download.FileDownloader;
import app.model.ToggleHolder;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

public class VoiceClickListener implements View.OnClickListener {
    public final PIMMsgInfo msgInfo;
    public final VoiceHolder holder;

    public VoiceClickListener(VoiceHolder holder, final PIMMsgInfo msgInfo) {
        this.holder = holder;
        this.msgInfo = msgInfo;
    }

    @Override
    public void onClick(View view) {
        if (holder.inSelectMode) {
            return;
        }
        // Both animations are reset to their first frame regardless of which side is showing.
        if (msgInfo.voicePlaying) {
            msgInfo.voicePlaying = false;
            holder.otherAnimation.stop();
            holder.otherAnimation.selectDrawable(0);
            holder.selfAnimation.stop();
            holder.selfAnimation.selectDrawable(0);
            PJVM.PlayStop();
            holder.msgStateIcon.setVisibility(View.GONE);
            return;
        }
        String voiceDir = d.u.AppUtils.voiceDir(holder.itemView.getContext());
        // The last path segment of the content is the local file name, so "/voice/a.amr" gives
        // "a.amr".
        String[] temp = msgInfo.msg.content.split("/");
        String name = temp[temp.length - 1];
        String file_path = null;
        String myUserId = CardManager.getInstance().cardInfo.uid;
        boolean fromSelf = (msgInfo.msg.senderId + "").equals(myUserId);
        // Only the user's own messages with a "location" prefix point straight at a local
        // recording. Every other message is looked up by name in the voice directory.
        if (fromSelf && msgInfo.msg.content.startsWith("location")) {
            file_path = msgInfo.msg.content.substring("location".length());
        } else {
            // Empty, "." and ".." names are refused so the path cannot resolve to the directory
            // itself or its parent.
            if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                return;
            }
            file_path = voiceDir + name;
        }

        if (new File(file_path).exists()) {
            msgInfo.voicePlaying = true;
            PJVM.LoadVoiceMessage(file_path);
            AudioManager audioManager = (AudioManager) holder.itemView.getContext().getSystemService(Context.AUDIO_SERVICE);
            // 控制听筒or扬声器
            if (VoiceHolder.isHeadsetConnected(holder, audioManager)) {
                PJVM.PlaySpeakerON(audioManager, false);
            } else {
                // When the speaker flag is off, a ToggleHolder event carrying it is posted before
                // audio is routed.
                if (!ChatHistoryAdapter.speakerOn) {
                    EventBus.getDefault().post(new ToggleHolder(ChatHistoryAdapter.speakerOn));
                }
                PJVM.PlaySpeakerON(audioManager, ChatHistoryAdapter.speakerOn);
            }
            // Play returns zero when playback starts; the list is then refreshed to run the
            // animation, and a stop is scheduled for the message's duration.
            if (PJVM.Play(holder.playCallback) == 0) {
                msgInfo.voicePlaying = true;
                holder.refreshHandler.sendEmptyMessage(0);
                VoiceHolder.scheduleStop(holder, msgInfo.msg.duration);
            } else {
                msgInfo.voicePlaying = false;
            }
            return;
        } else if (msgInfo.msg.msgId.startsWith("loading")) {
            LogUtil.i("znh_voice", "download ing ");
            return;
        } else {
            // The marker makes the rebind show the progress bar and blocks duplicate downloads
            // until DownloadCallback strips it.
            msgInfo.msg.msgId = "loading" + msgInfo.msg.msgId;
        }

        holder.refreshHandler.sendEmptyMessage(0);
        String path = ServerUrls.appHost + msgInfo.msg.content;

        // The file is saved under the same directory and name that the existence check uses, so
        // the next tap finds it locally.
        FileDownloader.getInstance().download(path, voiceDir, name, new DownloadCallback(VoiceClickListener.this));
    }
}
