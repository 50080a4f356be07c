/*
 * Implements hold-to-record on the voice button, keeping its state in ChatEditFragment's public
 * fields. A press starts recording into the voice directory and stores the start time and Y. Each
 * move sets or clears cancelRecord depending on whether the finger is more than 200 px above the
 * start. Release or cancel stops recording and sends only a clip held over one second, not
 * cancelled, with a file path, and ended by ACTION_UP. EmojiState.notifyProgress gets 1 on press,
 * 3 or 2 while moving, and 0 on release.
 */
package app.chat.input;

import android.view.MotionEvent;
import android.view.View;

import com.taldalia.sdk.util.LogUtil;
import com.elvovex.sdk.PJVM;
import com.gardevo.R;

import app.chat.send.EmojiState;
import app.chat.send.MessageSender;

import java.io.File;

public class VoiceTouchListener implements View.OnTouchListener {
    private final ChatEditFragment fragment;

    public VoiceTouchListener(ChatEditFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                fragment.touchStartY = event.getY();
                // Cleared so a duration from an earlier recording is never carried into this one.
                fragment.recordDuration = 0;
                fragment.touchStartTime = System.currentTimeMillis();
                fragment.voiceRecordButton.setText(fragment.getString(R.string.releaseend));
                fragment.voiceRecordButton.setBackgroundResource(R.drawable.shape_6dp_32blue);

                EmojiState.getInstance().notifyProgress(1, 0);

                String strFilePath = d.u.AppUtils.voiceDir(fragment.getContext());
                LogUtil.i("znh_file", "file=" + strFilePath);
                File destFile = new File(strFilePath);
                // The directory is created if missing before recording writes into it.
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }
                // The string returned by Record is appended to the directory path to form
                // recordFilePath; an empty one means recording did not start.
                String recordName = PJVM.Record(strFilePath, fragment.volumeCallback);
                fragment.recordFilePath = recordName.isEmpty() ? null : strFilePath + recordName;
            } catch (Exception e) {
                // Any exception here, including one from a null name returned by Record, leaves
                // recordFilePath null so the release will not send.
                fragment.recordFilePath = null;
                e.printStackTrace();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // sliding up far enough cancels the recording
            if (fragment.touchStartY - event.getY() > 200) {
                fragment.cancelRecord = true;
                EmojiState.getInstance().notifyProgress(3, 0);
            } else {
                fragment.cancelRecord = false;
                EmojiState.getInstance().notifyProgress(2, 0);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release and cancel always reset the button and stop recording before deciding
            // whether to send.
            EmojiState.getInstance().notifyProgress(0, 0);
            fragment.voiceRecordButton.setText(fragment.getString(R.string.press_say));
            fragment.voiceRecordButton.setBackgroundResource(R.drawable.shape_6dp_white);
            fragment.recordDuration = PJVM.RecordStop();
            // The 200 px test is repeated with the release Y, so lifting the finger high enough
            // skips sending even if no move event set cancelRecord.
            if (fragment.touchStartY - event.getY() > 200) {
                LogUtil.i("znh_send", "cancel");
            } else {
                LogUtil.i("znh_send", "send");
                long currentTime = System.currentTimeMillis();
                long touchTime = currentTime - fragment.touchStartTime;
                // For example, a 1500 ms hold, cancelRecord false, a non-null path and ACTION_UP
                // sends the clip; a 900 ms hold or an ACTION_CANCEL never sends.
                if (touchTime > 1000&&!fragment.cancelRecord && fragment.recordFilePath != null
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    fragment.quoteLayout.setVisibility(View.GONE);
                    MessageSender.getInstance().sendVoice(fragment.recordFilePath, fragment.recordDuration);
                }
            }
        }
        // Every event is consumed, so the button keeps receiving the whole gesture through to the
        // release.
        return true;
    }
}
