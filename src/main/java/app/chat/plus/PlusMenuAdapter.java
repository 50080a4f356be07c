/*
 * Drives the tool grid of the plus panel from five fixed entries: photo, camera, file, location
 * and ID card. Each entry carries a title string, a code the listener acts on, and a mipmap icon
 * id stored in count. Tapping an icon forwards the entry to the listener as an ItemCallback,
 * except the camera entry, which opens a full-screen popup offering photo, video or cancel. The
 * popup and its views are built on first use and kept in fields, which the separate click listener
 * classes read to report the choice and dismiss the popup.
 */
package app.chat.plus;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.org.event.EventTag;
import app.chat.input.ItemCallback;
import app.chat.send.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class PlusMenuAdapter extends BaseAdapter {
    /**
     * Declared as EventTag but cast to ItemCallback on every selection, so the object passed in
     * must implement both.
     */
    public EventTag listener;
    public Context context;
    public List<EmojiItem> items;
    public View rootView;
    public TextView videoView;
    public TextView photoView;
    public TextView cancelView;
    public PopupWindow popupWindow;

    public PlusMenuAdapter(Context context, EventTag listener){
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<EmojiItem>();

        EmojiItem item = new EmojiItem();
        item.title = PJIMApplication.getAppString(R.string.getphoto) ;
        item.code = "photo";
        // Here count holds a drawable resource id, which getView passes straight to
        // setImageResource.
        item.count = R.mipmap.x_photo_normal;
        items.add(item);
        item = new EmojiItem();
        item.title = PJIMApplication.getAppString(R.string.takephoto);
        // The "camer" code marks the entry that opens the photo/video chooser instead of being
        // forwarded directly.
        item.code = "camer";
        item.count = R.mipmap.x_video_normal;
        items.add(item);
        item = new EmojiItem();
        item.title = PJIMApplication.getAppString(R.string.getfile);
        item.code = "file";
        item.count = R.mipmap.x_file_normal;
        items.add(item);

        item = new EmojiItem();
        item.title = PJIMApplication.getAppString(R.string.getlocation);
        item.code = "location";
        item.count = R.mipmap.x_position_normal;
        items.add(item);

        item = new EmojiItem();
        item.title = PJIMApplication.getAppString(R.string.getIdcard);
        item.count = R.mipmap.x_id_card_normal;
        item.code = "idcard";
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last entry yield null rather than an exception.
        if(position>items.size()-1)
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class GridItemHolder{
        public TextView titleView;
        public ImageView iconView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridItemHolder clickHolder ;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate( R.layout.item_fra_plus_add,null);
            clickHolder = new GridItemHolder();
            clickHolder.iconView = (ImageView) convertView.findViewById(R.id.item_imageView);
            clickHolder.titleView = (TextView) convertView.findViewById(R.id.itemTxt);
        }else{
            // The holder is stored in the tag at the end of getView, so every recycled view
            // already carries one.
            clickHolder = (GridItemHolder)convertView.getTag();
        }
        EmojiItem item = items.get(position);
        clickHolder.iconView.setImageResource(item.count);
        clickHolder.titleView.setText(item.title);
        // The listener sits on the icon, not the whole cell, and is replaced on each bind so that
        // it captures the current position.
        clickHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the camera entry opens a chooser between photo and video
                if(items.get(position).code =="camer"){
                    showCameraPopupWindow(clickHolder.iconView);
                }else{
                    // With a null listener, taps on entries other than the camera do nothing.
                    if(listener!=null){
                        ((ItemCallback) listener).onItemSelected(items.get(position));
                    }
                }
            }
        });
        convertView.setTag(clickHolder);
        return convertView;
    }

    private void showCameraPopupWindow(View showView){
        // The popup is built only once; later calls reuse the same window and views, so the click
        // listeners created here stay bound to this adapter.
        if(popupWindow==null) {
            popupWindow= new PopupWindow(context);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.popupwindow_camer_photo_video, null);
            rootView = contentView.findViewById(R.id.rootView);
            photoView = (TextView) contentView.findViewById(R.id.toPhoto);
            videoView = (TextView) contentView.findViewById(R.id.toVideo);
            cancelView = (TextView) contentView.findViewById(R.id.toCancel);

            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set so that, together with outside touchability, touching
            // outside the content can dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);

            // The root view fills the window, so a tap on any area outside the three options
            // closes the popup.
            rootView.setOnClickListener(new PopupDismissListener(this));

            photoView.setOnClickListener(new CameraPhotoClickListener(this));

            videoView.setOnClickListener(new CameraVideoClickListener(this));

            cancelView.setOnClickListener(new PopupCancelListener(this));

        }
        // Shown at the bottom of the window that holds the tapped icon, with no offset.
        popupWindow.showAtLocation(showView, Gravity.BOTTOM, 0,0);
    }


}
