/*
 * Keeps the picker's shared state in one lazily created singleton: the loaded media lists, the
 * display list whose flagged entries form the selection, the limits and the MediaStore column
 * lists. Select listeners read maxCount and call getSelectedImages to enforce the limit and
 * rebuild selection lists. The handler turns any posted message into an adapter refresh on the
 * activity held by the listener.
 */
package app.picker;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.gardevo.activity.chose_pic.ActivityLocalImageList.PickerCallbackImpl;

import java.util.ArrayList;

import app.chat.localimage.LocalImageInfo;

public class ImageSelectionManager
{
    public boolean enabled = true;
    public boolean multiSelect = false;
    /**
     * Upper bound on flagged items, checked by the grid and pager select listeners before they set
     * a flag.
     */
    public int maxCount = 1;

    public ArrayList<LocalImageInfo> allImages = new ArrayList<LocalImageInfo>();
    public ArrayList<LocalImageInfo> videos = new ArrayList<LocalImageInfo>();
    /** What the grid shows: the images and, when showVideo, the videos, newest first. */
    public ArrayList<LocalImageInfo> displayImages = new ArrayList<LocalImageInfo>();
    public boolean showPic = true;
    public boolean showVideo = false;

    public PickerCallback listener;
    
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first builds the singleton; every message, whatever its contents, only refreshes the
     * adapter.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (listener != null)
            {
                Activity activity = ((PickerCallbackImpl) listener).outer;
                // Skips the refresh once the activity is finishing or destroyed, so late messages
                // do not touch its adapter.
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    ((PickerCallbackImpl) listener).outer.adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public static ImageSelectionManager instance = null;
    public static ImageSelectionManager getInstance()
    {
        if (instance == null)
        {
            instance = new ImageSelectionManager();
        }
        return instance;
    }

    public static final String[] imageProjection = new String[]
    {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    /**
     * Same column order as the image list, with duration in the fifth slot where images have size.
     */
    public static final String[] videoProjection = new String[]
    {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
    };

    public Activity activity;

    /** The grid's list (displayImages): its flagged items are the selection. */
    public ArrayList<LocalImageInfo> selectedImages = displayImages;

    public LocalImageInfo previewImage;

    public boolean loading = false;

    /**
     * Returns a new list of the flagged items and, as a side effect, writes each one's index in
     * selectedImages into its state field. For example, flags at indices 2 and 5 give two items
     * with state 2 and 5, which PreviewPageCallback later uses as pager pages.
     */
    public ArrayList<LocalImageInfo> getSelectedImages()
    {
        ArrayList<LocalImageInfo> list = new ArrayList<LocalImageInfo>();
        for (int i = 0; i < selectedImages.size(); i++)
        {
            if (selectedImages.get(i).flag)
            {
                selectedImages.get(i).state = i;
                list.add(selectedImages.get(i));
            }
        }
        return list;
    }
}
