/*
 * Shows one voice message row in the chat history and plays it on tap. setData picks the user's
 * own bubble or the other side's bubble. It sizes the bubble by duration and makes the wave
 * animation follow the message's voicePlaying flag. A tap either stops playback, or marks the
 * message read and plays a local copy of the voice file, downloading it first when it is missing.
 * A "loading" prefix on msgId marks a download in progress, and both setData and the click handler
 * read it.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.elvovex.sdk.PJVM;
import com.gardevo.R;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolChatListener;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.down_file.DownloadUtil;
import app.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemHistoryVoice extends ItemHistory{

    private LinearLayout textVoiceTa;
    private LinearLayout textVoiceMy;
    private TextView voiceTextRight;
    private TextView voiceTextLeft;
    private ProgressBar voice_my_progressBar;
    private ProgressBar voice_other_progressBar;
    private ImageView playVoiceAnimMy;
    private ImageView playVoiceAnimTa;
    public AnimationDrawable aniRight;
    public AnimationDrawable aniLeft;

    /**
     * Adapter refreshes are posted through a handler bound to the looper of the thread that
     * creates the item, so the download callbacks below only need sendEmptyMessage to ask for a
     * redraw.
     */
    private Handler handerReflush = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    public ItemHistoryVoice(View itemView) {
        super(itemView);
    }

    @Override
    public View contentView() {
        return LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_voice, null);
    }

    @Override
    public void initView() {
        super.initView();
        textVoiceTa =      itemView.findViewById(R.id.textVoiceTa);
        textVoiceMy =      itemView.findViewById(R.id.textVoiceMy);
        voiceTextRight =   itemView.findViewById(R.id.voiceTextRight);
        voice_my_progressBar =   itemView.findViewById(R.id.voice_my_progressBar);
        playVoiceAnimMy =  itemView.findViewById(R.id.playVoiceAnimMy);
        // The play-arrow images in the layout must hold AnimationDrawable drawables, or these
        // casts throw ClassCastException.
        aniRight =         (AnimationDrawable)playVoiceAnimMy.getDrawable();

        voice_other_progressBar =   itemView.findViewById(R.id.voice_other_progressBar);
        playVoiceAnimTa =   itemView.findViewById(R.id.playVoiceAnimTa);
        voiceTextLeft =    itemView.findViewById(R.id.voiceTextLeft);
        aniLeft =          (AnimationDrawable)playVoiceAnimTa.getDrawable();

    }

    @Override
    public void setData(int position, PIMMsgInfo info) {
        super.setData(position, info);
        // Duration is in milliseconds and is truncated to whole seconds, with a floor of one: 3500
        // ms shows 3", and 800 ms truncates to 0 and shows 1".
        int lenght = (int) (info.msg.duration / 1000.0f);
        if(lenght == 0)
            lenght = 1;
        // A message counts as the user's own when the logged-in userId equals senderId converted
        // to text. Own messages use the right-hand bubble and animation, and all others use the
        // left.
        if(ConfigAppInfo.getInstance().getUserInfo().userId.equals(info.msg.senderId+"")){
            textVoiceMy.setVisibility(View.VISIBLE);
            textVoiceTa.setVisibility(View.GONE);
            // While a download runs, the id carries the "loading" prefix, so the row shows a
            // spinner instead of the play animation until the prefix is stripped.
            if(info.msg.msgId.startsWith("loading")){
                voice_my_progressBar.setVisibility(View.VISIBLE);
                playVoiceAnimMy.setVisibility(View.GONE);
            }else{
                playVoiceAnimMy.setVisibility(View.VISIBLE);
                voice_my_progressBar.setVisibility(View.GONE);
            }
            voiceTextRight.setText(lenght + "\"");
            setMyVoiceLength(textVoiceMy, lenght);
            // A recycled row must stop or restart the animation from the message's flag, because
            // the AnimationDrawable belongs to the holder and not to the message.
            if(!info.voicePlaying)
                aniRight.stop();
            else
                aniRight.start();
        }else{
            textVoiceTa.setVisibility(View.VISIBLE);
            textVoiceMy.setVisibility(View.GONE);
            voiceTextLeft.setText(lenght + "\"");
            if(info.msg.msgId.startsWith("loading")){
                voice_other_progressBar.setVisibility(View.VISIBLE);
                playVoiceAnimTa.setVisibility(View.GONE);
            }else{
                playVoiceAnimTa.setVisibility(View.VISIBLE);
                voice_other_progressBar.setVisibility(View.GONE);
            }
            setMyVoiceLength(textVoiceTa, lenght);
            if(!info.voicePlaying)
                aniLeft.stop();
            else
                aniLeft.start();
        }

        // The listener is replaced on each bind and captures this info, so a recycled row acts on
        // the message it currently shows.
        subLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a playing message stops both animations, since either side may be the
                // one running, and then halts playback.
                if(info.voicePlaying){
                    info.voicePlaying = false;
                    aniLeft.stop();
                    aniRight.stop();
                    PJVM.PlayStop();
                }else {
                    // Status 1 is set to 2 locally, and this single id is reported as read for the
                    // chat id and type held by ToolChatListener; any other status skips this step.
                    if (info.msg.status == 1) {
                        info.msg.status = 2;
                        List<String> msgList = new ArrayList<>();
                        msgList.add(info.msg.msgId);
                        PIMManager.getInstance().getMessageService().SetMsgRead(ToolChatListener.getInstance().getChatId(), ToolChatListener.getInstance().getChatType(), msgList);
                    }
                    // The local copy sits in a folder named after the package on external storage,
                    // named by the last segment of content: content "x/y/v1" with package p gives
                    // <storage>/p/v1.
                    String[] path = info.msg.content.split("/");
                    String packageName = itemView.getContext().getPackageName();
                    String strDir = Environment.getExternalStorageDirectory().getPath() + "/" + packageName +"/";
                    String strPath = strDir + path[path.length -1];
                    File file = new File(strPath);
                    if (file.exists()) {
                        // voicePlaying is set before Play and again on a return of 0. Any other
                        // return is treated as a failed start and resets the flag to false.
                        info.voicePlaying = true;
                        PJVM.LoadVoiceMessage(strPath);
                        PJVM.PlaySpeakerON((AudioManager) itemView.getContext().getSystemService(Context.AUDIO_SERVICE), true);
                        if (PJVM.Play(callback) == 0) {
                            info.voicePlaying = true;

                            if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(info.msg.senderId + "")) {
                                aniRight.start();
                            } else {
                                aniLeft.start();
                            }
                            // The end timer gets the raw millisecond duration, not the rounded
                            // seconds shown in the label.
                            playVideoTimeChack(info.msg.duration);
                        } else {
                            info.voicePlaying = false;
                        }
                    } else {
                        // a "loading" prefix on the id marks a voice file that is being downloaded
                        if (info.msg.msgId.startsWith("loading"))
                            return;
                        // Marking the id before the refresh makes the redraw show the spinner, and
                        // a second tap during the download returns at the check above.
                        info.msg.msgId = "loading" + info.msg.msgId;
                        handerReflush.sendEmptyMessage(0);
                        // The file is saved under the same folder and name that the exists check
                        // looks at, so later taps play it without downloading again.
                        DownloadUtil.get().download("https://files.example" + info.msg.content, strDir, path[path.length - 1], new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                // replace strips every "loading" occurrence to restore the id. No
                                // animation is started here; the posted refresh rebinds the row,
                                // and setData starts the animation from voicePlaying.
                                info.msg.msgId = info.msg.msgId.replace("loading", "");
                                PJVM.LoadVoiceMessage(file.getPath());
                                PJVM.PlaySpeakerON((AudioManager) itemView.getContext().getSystemService(Context.AUDIO_SERVICE), true);
                                if (PJVM.Play(callback) == 0) {
                                    info.voicePlaying = true;
                                    playVideoTimeChack(info.msg.duration);
                                }
                                handerReflush.sendEmptyMessage(0);
                            }

                            @Override
                            public void onDownloading(int progress) {

                            }

                            @Override
                            public void onDownloadFailed(Exception e) {
                                // On failure the prefix is removed and the row redrawn, so the
                                // play icon comes back and a new tap retries the download.
                                info.msg.msgId = info.msg.msgId.replace("loading", "");
                                handerReflush.sendEmptyMessage(0);
                            }
                        });
                    }
                }
            }
        });
    }

    public void setMyVoiceLength(View view, int lenght){
        // Widths are recomputed on each call from 210 dp and 60 dp, and each second adds one
        // fifteenth of the span. With 210 and 60 px, a 5 s message gets 60 + 10 * 5 = 110 px, and
        // 15 s or more is capped at 210.
        voiceMaxW = DensityUtil.dp2px(itemView.getContext(), 210);
        voiceMinW = DensityUtil.dp2px(itemView.getContext(), 60);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int len = (int)(voiceMinW + ((voiceMaxW-voiceMinW)/15) * lenght);
        if(len > voiceMaxW){
            layoutParams.width = (int)voiceMaxW;
        }else{
            layoutParams.width = len;
        }
        view.setLayoutParams(layoutParams);
    }

    private float voiceMaxW = 0;
    private float voiceMinW = 0;
    /**
     * When the player reports a play break, the loaded voice is unloaded and playback stopped; the
     * voicePlaying flags are left for handlerVoiceTime to clear.
     */
    private PJVM.PJVMCallback callback = new PJVM.PJVMCallback() {
        @Override
        public void OnPlayBreakNotify() {
            PJVM.UnLoadVoiceMessage();
            PJVM.PlayStop();
        }
        @Override
        public void OnVolumeNotify(int i) {

        }
        @Override
        public void OnRecordBreakNotify() {

        }
    };
    /**
     * When the latest play's duration has passed, this clears every playing entry, redraws those
     * rows and stops playback.
     */
    private Handler handlerVoiceTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).voicePlaying) {
                    messageList.get(i).voicePlaying = false;
                    adapter.notifyItemChanged(i);
                    PJVM.PlayStop();
                }
            }
        }
    };
    /**
     * The millisecond duration is the delay. Pending messages on the handler of the item that last
     * started a timer are removed first, so only the latest play's timer fires. A duration of zero
     * or less schedules nothing.
     */
    private static Handler lastVoiceTimeHandler;

    private void playVideoTimeChack(long videoTime) {
        if (videoTime > 0){
            if (lastVoiceTimeHandler != null)
                lastVoiceTimeHandler.removeMessages(0);
            // The static slot now points at this item's handler, and its own pending timer is
            // dropped, so a replay counts down again from the full duration.
            lastVoiceTimeHandler = handlerVoiceTime;
            handlerVoiceTime.removeMessages(0);
            handlerVoiceTime.sendEmptyMessageDelayed(0, videoTime );
        }
    }
}
