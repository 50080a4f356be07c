/*
 * Displays a voice message as a left or right bubble and plays it through PJVM. bindMessage
 * compares the sender with the current user's id to pick the side and shows a progress bar while
 * msgId carries the "loading" marker. It also sizes the bubble from the duration, runs or resets
 * the animation from voicePlaying, and installs a VoiceClickListener. playHandler plays a freshly
 * downloaded file, refreshHandler redraws the list, and stopHandler clears playing flags when the
 * scheduled duration ends. initContentViews caches the views and animation drawables, so it must
 * run before binding.
 */
package app.chat.history.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.elvovex.sdk.PJVM;
import com.gardevo.R;

import app.chat.plus.ChatHistoryAdapter;
import app.util.DensityUtil;
import app.businesscard.CardManager;
import app.model.ToggleHolder;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

/**
 * 录音会话的 item holder
 */
public class VoiceHolder extends MessageViewHolder {

    public LinearLayout otherLayout;
    public LinearLayout selfLayout;

    public TextView selfDuration;
    public ProgressBar selfProgress;
    public ImageView selfAnimView;
    public AnimationDrawable selfAnimation;

    public ProgressBar otherProgress;
    public ImageView otherAnimView;
    public TextView otherDuration;
    public AnimationDrawable otherAnimation;

    // 下载后的声音文件
    public File voiceFile;

    public VoiceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(final int position, final PIMMsgInfo info) {
        // Duration is treated as milliseconds and truncated to whole seconds, and anything under
        // one second shows as 1. For example, 2500 gives 2 and 400 gives 1.
        int time = (int) (info.msg.duration / 1000f);
        if (time == 0) {
            time = 1;
        }
        String myUserId = CardManager.getInstance().cardInfo.uid;
        String senderUserId = info.msg.senderId + "";
        // senderId is turned into a string so it can be compared with the card's uid.
        if (senderUserId.equals(myUserId)) {
            selfLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
            if (info.msg.msgId.startsWith("loading")) {
                selfProgress.setVisibility(View.VISIBLE);
                selfAnimView.setVisibility(View.GONE);
            } else {
                selfAnimView.setVisibility(View.VISIBLE);
                selfProgress.setVisibility(View.GONE);
            }
            selfDuration.setText(time + "\"");
            setBubbleWidth(selfLayout, time);
            // The animation is restarted or reset from voicePlaying on each bind, so a row bound
            // to a stopped message shows the first frame.
            if (!info.voicePlaying) {
                selfAnimation.stop();
                selfAnimation.selectDrawable(0);
            } else {
                selfAnimation.start();
            }
        } else {
            otherLayout.setVisibility(View.VISIBLE);
            selfLayout.setVisibility(View.GONE);
            otherDuration.setText(time + "\"");
            if (info.msg.msgId.startsWith("loading")) {
                otherProgress.setVisibility(View.VISIBLE);
                otherAnimView.setVisibility(View.GONE);
            } else {
                otherAnimView.setVisibility(View.VISIBLE);
                otherProgress.setVisibility(View.GONE);
            }
            setBubbleWidth(otherLayout, time);
            if (!info.voicePlaying) {
                otherAnimation.stop();
                otherAnimation.selectDrawable(0);
            } else {
                otherAnimation.start();
            }
        }
        // A new listener on each bind ties the click to this row's current message.
        subContainer.setOnClickListener(new VoiceClickListener(this, info));
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_voice, null);
    }

    @Override
    public void initContentViews() {
        otherLayout = (LinearLayout) itemView.findViewById(R.id.textVoiceTa);
        selfLayout = (LinearLayout) itemView.findViewById(R.id.textVoiceMy);

        selfDuration = (TextView) itemView.findViewById(R.id.voiceTextRight);
        selfProgress = (ProgressBar) itemView.findViewById(R.id.voice_my_progressBar);
        selfAnimView = (ImageView) itemView.findViewById(R.id.playVoiceAnimMy);
        // Both image views must hold AnimationDrawables, or these casts throw.
        selfAnimation = (AnimationDrawable) selfAnimView.getDrawable();

        otherProgress = (ProgressBar) itemView.findViewById(R.id.voice_other_progressBar);
        otherAnimView = (ImageView) itemView.findViewById(R.id.playVoiceAnimTa);
        otherDuration = (TextView) itemView.findViewById(R.id.voiceTextLeft);
        otherAnimation = (AnimationDrawable) otherAnimView.getDrawable();
    }

    /**
     * Pixel limits, recomputed from 210dp and 60dp on each setBubbleWidth call.
     */
    public float maxBubbleWidth = 0;
    public float minBubbleWidth = 0;

    // 设置气泡的宽度
    public void setBubbleWidth(View v, int time) {
        maxBubbleWidth = DensityUtil.dpToPx(itemView.getContext(), 210f);
        minBubbleWidth = DensityUtil.dpToPx(itemView.getContext(), 60f);

        int addWidth;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Width grows from the minimum by one fifteenth of the range per second and is capped at
        // the maximum from 15 seconds on. For example, with 60 and 210 px, 4 seconds gives
        // 150/15*4+60 = 100 px.
        addWidth = (int) ((maxBubbleWidth - minBubbleWidth) / 15f * (float) time + minBubbleWidth);
        if (addWidth > maxBubbleWidth) {
            lp.width = (int) maxBubbleWidth;
        } else {
            lp.width = addWidth;
        }
        v.setLayoutParams(lp);
    }


    /**
     * Runs after DownloadCallback reports success, so voiceFile must already be set. It hides the
     * state icon, loads the file, routes audio and starts playback.
     */
    public Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VoiceHolder.this.msgStateIcon.setVisibility(View.GONE);
            PJVM.LoadVoiceMessage(voiceFile.getPath());
            AudioManager audioManager = (AudioManager) itemView.getContext().getSystemService(Context.AUDIO_SERVICE);
            // 控制听筒or扬声器
            if (isHeadsetConnected(VoiceHolder.this, audioManager)) {
                PJVM.PlaySpeakerON(audioManager, false);
            } else {
                // With no headset, ChatHistoryAdapter.speakerOn is passed as the speaker flag.
                if (!ChatHistoryAdapter.speakerOn) {
                    EventBus.getDefault().post(new ToggleHolder(ChatHistoryAdapter.speakerOn));
                }
                PJVM.PlaySpeakerON(audioManager, ChatHistoryAdapter.speakerOn);
            }
            // A zero result marks selectedMsg as playing and schedules its stop, and the list is
            // refreshed either way.
            int playResult = PJVM.Play(playCallback);
            LogUtil.i("znh_voice", "download finish " + playResult + "    " + selectedMsg.msg.duration);
            if (playResult == 0) {
                VoiceHolder.this.selectedMsg.voicePlaying = true;
                scheduleStop(VoiceHolder.this, VoiceHolder.this.selectedMsg.msg.duration);
            }
            refreshHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Redraws every row, which is how loading and playing changes become visible.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VoiceHolder.this.listAdapter.notifyDataSetChanged();
        }
    };


    /**
     * When the player reports a break in playback, the voice is unloaded and playback stopped. The
     * row flags stay set until stopHandler runs.
     */
    public PJVM.PJVMCallback playCallback = new PJVM.PJVMCallback() {
        @Override
        public void OnRecordBreakNotify() {
        }

        @Override
        public void OnPlayBreakNotify() {
            LogUtil.i("znh_voice", "play finish ");
            PJVM.UnLoadVoiceMessage();
            PJVM.PlayStop();
        }

        @Override
        public void OnVolumeNotify(int volume) {
        }
    };


    // 播放时长结束后停止播放
    public static Handler lastStopHandler;

    /**
     * At most one stop stays pending across all voice rows. The previous holder's stop is removed,
     * this holder becomes the last one, and its stop is posted after duration milliseconds. A
     * duration of zero or less schedules nothing, so playback then ends only through the player
     * callback or another tap.
     */
    public static void scheduleStop(VoiceHolder holder, long duration) {
        if (duration > 0) {
            if (lastStopHandler != null) lastStopHandler.removeMessages(0);
            lastStopHandler = holder.stopHandler;
            holder.stopHandler.removeMessages(0);
            holder.stopHandler.sendEmptyMessageDelayed(0, duration);
        }
    }

    /**
     * Clears every message in msgList flagged as playing, refreshes those rows and stops the
     * player.
     */
    public Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The player is stopped once for each playing message found.
            for (int i = 0; i < msgList.size(); i++) {
                PIMMsgInfo info = msgList.get(i);
                if (info.voicePlaying) {
                    // 设置不播放
                    info.voicePlaying = false;
                    // 刷新item
                    listAdapter.notifyItemChanged(i);
                    PJVM.PlayStop();
                }
            }
        }
    };

    // 判断播放设备
    public static boolean isHeadsetConnected(VoiceHolder holder, AudioManager audioManager) {
        boolean isConnect = false;
        // From API 23 the output devices are scanned for wired headphones, wired headsets or
        // Bluetooth SCO and A2DP. Older versions fall back to the AudioManager flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    isConnect = true;
                    break;
                }
            }
        } else {
            if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
                isConnect = true;
            }
        }
        return isConnect;
    }
}
