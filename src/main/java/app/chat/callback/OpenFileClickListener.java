/*
 * Opens the downloaded file of ActivityFileOpen with FileOpener, or shows an error toast when the
 * file is not on disk.
 */
package app.chat.callback;

import android.view.View;

import com.gardevo.R;
import com.gardevo.activity.ActivityFileOpen;

import java.io.File;

import app.util.FileOpener;
import app.util.FileUtils;

public class OpenFileClickListener implements View.OnClickListener {
    private final ActivityFileOpen activity;

    public OpenFileClickListener(ActivityFileOpen activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The save directory and the file name are joined by plain concatenation, so any path
        // separator must come from getSaveDir.
        File file = new File(FileUtils.getSaveDir() + activity.fileName);
        if (file.exists()) {
            FileOpener.openFile(activity, file.getPath());
        } else {
            activity.showToast(activity.getString(R.string.openErr));
        }
    }
}
