/*
 * On a playback error, shows the error panel, removes the replay action and deletes the local
 * video file if it exists.
 */
package app.chat.callback;

import android.media.MediaPlayer;
import android.view.View;

import com.gardevo.R;
import com.gardevo.activity.ActivityPlayVideo;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final ActivityPlayVideo activity;

    public VideoErrorListener(ActivityPlayVideo activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.statusIcon.setImageResource(R.mipmap.icon_tishi_play_err);
        activity.resultText.setText(activity.getString(R.string.videobeclean));
        // Clearing the listener keeps the icon from restarting a video whose file is about to be
        // deleted.
        activity.statusIcon.setOnClickListener(null);
        if (activity.videoFile.exists()) {
            activity.videoFile.delete();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
