/*
 * Opens a full-screen preview of a tapped grid item. It passes the item's local path to
 * PhotoViewActivity, with "net" set to false.
 */
package app.chat.localimage;

import android.content.Intent;
import android.view.View;

import com.gardevo.activity.activity_show_photo.PhotoViewActivity;

public class ImagePreviewListener implements View.OnClickListener{

    public final LocalImageAdapter adapter;
    public final int position;

    public ImagePreviewListener(LocalImageAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.callback!=null){
            // Grid position 0 is the camera tile, so grid position n maps to images[n-1]. For
            // example, position 3 maps to images[2].
            LocalImageInfo info= adapter.images.get(position-1);
            LocalImagePickerCallback callback=(LocalImagePickerCallback)adapter.callback;
            Intent intent=new Intent(callback.activity, PhotoViewActivity.class);
            intent.putExtra("net", false);
            intent.putExtra("path", info.path);
            callback.activity.startActivity(intent);
        }
    }
}
