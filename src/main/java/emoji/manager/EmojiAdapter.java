/*
 * Drives the emoji manager grid. Position 0 is a fixed add tile, and positions from 1 on map to
 * EmojiRepository items at index position minus 1. Taps, long presses and checkbox changes are
 * reported to the ItemActionListener with codes (-1,-1), (position,0) and (position,-11). A long
 * press opens one shared popup whose two actions act on the repository by list index. That index
 * is passed to EmojiRemoveClickListener and EmojiMoreClickListener, which use the popup views and
 * popupWindow kept in this adapter's public fields.
 */
package emoji.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.chat.send.EmojiRepository;
import app.chat.send.Emoticon;
import app.share.message.ShareMessageCache;
import app.ui.CustomPopupWindow;
import app.util.DensityUtil;
import app.businesscard.ServerUrls;
import app.listener.ItemActionListener;

import java.util.List;
import com.bumptech.glide.Glide;

public class EmojiAdapter extends BaseAdapter {
    /**
     * Used to build the popup and to convert dp offsets to pixels.
     */
    public Context context;
    public ItemActionListener listener;
    public TextView deleteView, moreToProView;
    public View lineCenterView;
    /**
     * When true, getView shows a checkbox on each emoji tile. EmojiEditToggleListener flips it.
     */
    public boolean editMode =false;
    public CustomPopupWindow popupWindow;
    /**
     * This is the repository's own list, not a copy, so removals and moves done through
     * EmojiRepository show up after notifyDataSetChanged.
     */
    public List<Emoticon> emojis = EmojiRepository.getInstance().items;
    public EmojiAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Counts the items flagged selected by the checkboxes. It returns 0 when the list is null.
     */
    public int  countSelected(){
        int num = 0 ;
        if(emojis != null){
            for(int i= 0; i<emojis.size(); i++){
                if(emojis.get(i).selected){
                    num++;
                }
            }
        }
        return num;
    }
    @Override
    public int getCount() {
        // The extra count is the add tile at position 0.
        return emojis.size() +1;
    }

    @Override
    public Object getItem(int position) {
        // The index is shifted by one because of the add tile at position 0.
        return emojis.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder is stored as the view's tag, so a recycled cell reuses its image and
        // checkbox lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_emoj_detail, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The add tile shows a fixed image and never shows a checkbox, even in edit mode.
        if (position==0){
            holder.imageView.setImageResource(R.mipmap.icon_chat_album_empty);
            holder.checkBox.setVisibility(View.GONE);
        }else{
            final Emoticon emoji = emojis.get(position - 1);
            if(editMode){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setVisibility(View.GONE);
            }
            // The checkbox state is reset from the model on every bind, because a recycled cell
            // may still show another emoji's state.
            holder.checkBox.setChecked(emoji.selected);
            String url;
            // Only the leading "location" prefix is stripped from the key.
            if(emoji.key.startsWith("location")){
                url = emoji.key.substring("location".length());
            }else {
                // Example _ps_ values: width 640 and height 480 give "64_48". width 0
                // uses the fixed value. width 150 and height 300 give "150_30".
                if (emoji.width > 300) {
                    url = ServerUrls.appHost + emoji.key + "?_ps_=" + emoji.width / 10 + "_" + emoji.height / 10;
                } else if (emoji.width == 0) {
                    url = ServerUrls.appHost + emoji.key + "?_ps_=200_200";
                } else {
                    url = ServerUrls.appHost + emoji.key + "?_ps_=" + emoji.width + "_" + emoji.height / 10;
                }
            }
            // Glide loads into the recycled ImageView, which replaces any load still pending for
            // the cell's earlier position.
            Glide.with(parent.getContext()).load(url).into(holder.imageView);
        }

        // All three listeners are set again on every bind, because a recycled cell would otherwise
        // act on its old position.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (position > 0) {//第一位置是存根，而不是emoji的holder
                    popShow(view, position - 1);
                }
                // A shown menu takes the press, so lifting the finger does not also open the preview.
                return position > 0;
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add tile reports (-1, -1). An emoji reports its adapter position, which is
                // its list index plus one, with 0 as the second value.
                if(position==0)
                    listener.onItemAction(-1, -1);
                else
                    listener.onItemAction(position,0);
            }
        });
        final ViewHolder finalHolder = holder;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The model is written from the checkbox, so the state survives recycling and
                // countSelected sees it. The -11 action carries the adapter position, not the list
                // index.
                emojis.get(position-1).selected =  finalHolder.checkBox.isChecked();
                if(listener !=null){
                    LogUtil.i("dev_manager", "checkBOx click");
                    listener.onItemAction(position, -11);
                }
            }
        });
        return convertView;
    }

    //popwindow长按显示
    private void popShow(View v, final int position) {
        // The shared message cache is emptied each time the emoji menu opens.
        ShareMessageCache.getInstance().messages.clear();
        // The popup and its views are built once and then reused for every later long press.
        if (null == popupWindow) {
            popupWindow = new CustomPopupWindow(context, R.layout.pop_emoji_long_click);
            deleteView = (TextView) popupWindow.rootView.findViewById(R.id.delete);
            moreToProView = (TextView) popupWindow.rootView.findViewById(R.id.moreToPro);
            lineCenterView = popupWindow.rootView.findViewById(R.id.lineCenter);

            // A background together with outside-touchable lets a tap outside the window close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
        }
        // rebind on every show so the actions target the long-pressed emoji
        moreToProView.setOnClickListener(new EmojiRemoveClickListener(this, position));
        deleteView.setOnClickListener(new EmojiMoreClickListener(this, position));
        // This resets the two-step delete state left by EmojiMoreClickListener, so each opening
        // starts with both actions visible and the delete entry not red.
        moreToProView.setVisibility(View.VISIBLE);
        lineCenterView.setVisibility(View.VISIBLE);
        deleteView.setBackgroundColor(Color.TRANSPARENT);
        // The x offset is half the view's width minus 36dp; the y offset is minus the view's
        // height minus 45dp, which places the menu above the tile. For a 200px-wide, 200px-tall
        // tile where 36dp is 72px and 45dp is 90px, the offsets are x = 28 and y = -290.
        popupWindow.showAsDropDown(v, (v.getRight() - v.getLeft()) / 2 - DensityUtil.dpToPx(context, 36), -(v.getBottom() - v.getTop()) - DensityUtil.dpToPx(context, 45));
    }
}
