package com.gardevo.new_version.chose_pic;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.gardevo.activity.localimage.ImageBean;

import java.util.ArrayList;

import app.chat.localimage.LocalImageInfo;
import app.picker.EmojiManager;

/**
 * Opens the album picker for a result. The options are set on the shared instance before each
 * start and go back to their defaults after it; the picked items are read back with resultSelect
 * once the picker has returned RESULT_OK.
 */
public class ToolToSelectPic {
    private static ToolToSelectPic instance;

    private int limitPic = 1;
    private boolean showVideo = false;
    private int requestCode = 0;
    private int fromType = 0;

    public static ToolToSelectPic create() {
        if (instance == null) {
            instance = new ToolToSelectPic();
        }
        return instance;
    }

    public ToolToSelectPic setLitmitPic(int limitPic) {
        this.limitPic = limitPic;
        return this;
    }

    public ToolToSelectPic showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ToolToSelectPic setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 1 shows a send button in the picker instead of finish.
     */
    public ToolToSelectPic setFromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public void start(Activity activity) {
        toManager().start(activity);
        reset();
    }

    public void start(Fragment fragment) {
        toManager().start(fragment);
        reset();
    }

    public ArrayList<ImageBean> resultSelect() {
        ArrayList<ImageBean> list = new ArrayList<>();
        ArrayList<LocalImageInfo> selected = EmojiManager.getInstance().getSelectedImages();
        if (selected == null) {
            return list;
        }
        for (LocalImageInfo info : selected) {
            ImageBean bean = new ImageBean();
            bean.path = info.path;
            bean.duration = (int) info.duration;
            bean.videoThumbnail = info.thumbnail;
            bean.status = 1;
            list.add(bean);
        }
        return list;
    }

    private EmojiManager toManager() {
        EmojiManager manager = EmojiManager.getInstance();
        manager.requestCode = requestCode;
        manager.maxCount = limitPic;
        manager.multiSelect = limitPic > 1;
        manager.showVideo = showVideo;
        manager.mode = fromType;
        return manager;
    }

    private void reset() {
        limitPic = 1;
        showVideo = false;
        requestCode = 0;
        fromType = 0;
    }
}
