package app.picker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.gardevo.activity.chose_pic.ActivityLocalImageList;

import app.chat.localimage.LocalImageInfo;

import java.util.ArrayList;

/**
 * Launches the album picker (ActivityLocalImageList) for a result under requestCode. The options
 * are set on the shared instance before each launch and go back to their defaults after it; the
 * picked items are read back through getSelectedImages.
 */
public class EmojiManager {
    public static EmojiManager instance;

    public int requestCode = 0;
    public int maxCount = 1;
    public boolean multiSelect = false;
    public boolean showCamera = true;
    public boolean showVideo = false;
    public int selectMode = 0;
    public int mode = 0;

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public ArrayList<LocalImageInfo> getSelectedImages() {
        return ImageSelectionManager.getInstance().getSelectedImages();
    }

    public ArrayList<LocalImageInfo> getSelected() {
        return getSelectedImages();
    }

    public void start(Activity activity) {
        activity.startActivityForResult(buildIntent(activity), requestCode);
        reset();
    }

    public void start(Fragment fragment) {
        fragment.startActivityForResult(buildIntent(fragment.getContext()), requestCode);
        reset();
    }

    public void open(Activity activity) {
        start(activity);
    }

    public void pick(Activity activity) {
        start(activity);
    }

    /**
     * limit_img is the most items that may be picked (1 unless multiSelect), from_type 1 shows
     * the send button instead of finish, show_video adds the videos to the grid.
     */
    public Intent buildIntent(android.content.Context context) {
        ImageSelectionManager manager = ImageSelectionManager.getInstance();
        manager.selectedImages.clear();
        manager.previewImage = null;
        Intent intent = new Intent(context, ActivityLocalImageList.class);
        intent.putExtra("limit_img", multiSelect ? Math.max(1, maxCount) : 1);
        intent.putExtra("from_type", Math.max(mode, selectMode));
        intent.putExtra("show_video", showVideo);
        return intent;
    }

    public void reset() {
        requestCode = 0;
        maxCount = 1;
        multiSelect = false;
        showCamera = true;
        showVideo = false;
        selectMode = 0;
        mode = 0;
    }
}
