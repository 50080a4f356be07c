/*
 * When playback ends, shows a toast and the result panel with a replay icon and empty text, and
 * makes that icon restart the video.
 */
package app.chat.callback;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.gardevo.R;
import com.gardevo.activity.ActivityPlayVideo;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ActivityPlayVideo activity;

    public VideoCompletionListener(ActivityPlayVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(activity, activity.getString(R.string.playfinish), Toast.LENGTH_SHORT).show();
        activity.statusIcon.setImageResource(R.mipmap.icon_tishi_replay);
        activity.resultText.setText("");
        activity.resultLayout.setVisibility(View.VISIBLE);
        // The click listener is installed again on each completion, replacing the one
        // VideoErrorListener clears; a tap hides the panel and calls start on videoView.
        activity.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.resultLayout.setVisibility(View.GONE);
                activity.videoView.start();
            }
        });
    }
}
