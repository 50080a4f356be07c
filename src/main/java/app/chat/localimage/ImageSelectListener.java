/*
 * Single-choice selection in the media grid. It unmarks the previously selected item, marks the
 * tapped one, refreshes both rows and records the new position. It then copies the item, stores
 * the copy as the activity's selectedImage, and updates the right-hand button. The button label is
 * "count/max" followed by a word that depends on fromType, and the button is enabled.
 */
package app.chat.localimage;

import android.view.View;

import com.gardevo.R;

import java.util.ArrayList;

public class ImageSelectListener implements View.OnClickListener {
    public final LocalImageAdapter adapter;
    public final int position;

    public ImageSelectListener(LocalImageAdapter adapter,int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        int sel= adapter.lastSelectedPosition;
        // A stored position of 0 means nothing is selected yet, because slot 0 is the camera tile.
        // Tapping the already selected item clears it and then sets it again, so it stays
        // selected.
        if(sel!=0){
            LocalImageInfo lastInfo= adapter.images.get(sel-1);
            lastInfo.selected=0;
            adapter.notifyItemChanged(adapter.lastSelectedPosition);
        }
        LocalImageInfo info= adapter.images.get(position-1);
        info.selected=1;
        adapter.notifyItemChanged(position);
        adapter.lastSelectedPosition=position;

        ArrayList<LocalImageInfo> list=new ArrayList<>();
        // The copy carries every field except state, so state falls back to 0.
        LocalImageInfo newInfo=new LocalImageInfo();
        LocalImageInfo oldInfo= adapter.images.get(position-1);
        newInfo.path=oldInfo.path;
        newInfo.mimeType=oldInfo.mimeType;
        newInfo.displayName=oldInfo.displayName;
        newInfo.bucketId=oldInfo.bucketId;
        newInfo.bucketName=oldInfo.bucketName;
        newInfo.duration=oldInfo.duration;
        newInfo.size=oldInfo.size;
        newInfo.dateTaken=oldInfo.dateTaken;
        newInfo.width=oldInfo.width;
        newInfo.height=oldInfo.height;
        newInfo.extra=oldInfo.extra;
        newInfo.selected=oldInfo.selected;
        newInfo.thumbnail=oldInfo.thumbnail;
        newInfo.flag=oldInfo.flag;
        list.add(newInfo);
        if(adapter.callback!=null){
            LocalImagePickerCallback callback=(LocalImagePickerCallback) adapter.callback;
            callback.activity.selectedImage=list.get(0);
            if(callback.activity.fromType==1){
                // If fromType is 1, the label uses the send string. For example, with maxCount 9
                // the button reads "1/9" plus that string.
                callback.activity.rightText.setText(list.size()+"/"+callback.activity.maxCount+callback.activity.getString(R.string.send));
            }else{
                callback.activity.rightText.setText(list.size()+"/"+callback.activity.maxCount+callback.activity.getString(R.string.finish_t));
            }
            // The list always holds exactly one item at this point, so the enabled branch is the
            // one taken.
            if(list.size()>0){
                callback.activity.rightText.setAlpha(1f);
                callback.activity.rightText.setEnabled(true);
            }else{
                callback.activity.rightText.setAlpha(0.5f);
                callback.activity.rightText.setEnabled(false);
            }
        }
    }
}
