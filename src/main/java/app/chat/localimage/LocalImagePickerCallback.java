/*
 * Implements the adapter's Callback by holding the picker activity, which listeners reach by
 * casting.
 */
package app.chat.localimage;

import com.gardevo.activity.localimage.ActivityLocalImage;

public class LocalImagePickerCallback implements LocalImageAdapter.Callback{

    public final ActivityLocalImage activity;
    public LocalImagePickerCallback(ActivityLocalImage activity) {
        this.activity=activity;
    }
}
