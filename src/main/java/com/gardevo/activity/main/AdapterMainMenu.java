/*
 * Binds each menu entry to a recycled row held through a ViewHolder tag: the icon comes from the
 * entry's menuIcon address through Glide, or from a local drawable picked by menuCode when that is
 * empty. selectItem decides the highlight, and the badges are read from the TooPoint singleton at
 * bind time, so new counts only appear after the list redraws, as setSelectItem makes it do.
 */
package com.gardevo.activity.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.adapter.AdapterBase;
import com.gardevo.util_ysy.http.main_btn_sort.MianItem;
import com.gardevo.utils.TooPoint;

import java.util.List;

/**
 * The main screen's bottom menu: one button a menu item, the selected one highlighted. The
 * message button shows the unread count, the address book a dot for new friend or group requests.
 */
public class AdapterMainMenu extends AdapterBase<MianItem> {
    /**
     * Position of the highlighted button, 0 at first; a value with no row highlights none.
     */
    private int selectItem = 0;

    public AdapterMainMenu(List<MianItem> dataList) {
        super(dataList);
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        // Redraws every row so the old and new positions swap their highlight.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_menu, parent, false);
            holder.menuImageView = convertView.findViewById(R.id.menuImageView);
            holder.menuTxtView = convertView.findViewById(R.id.menuTxtView);
            holder.msgNumb = convertView.findViewById(R.id.msgNumb);
            holder.numPoint = convertView.findViewById(R.id.numPoint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MianItem item = dataList.get(position);
        // Empty or null menuIcon falls back to a drawable by code; any code not listed, or a null
        // one, gets the launcher icon.
        if (TextUtils.isEmpty(item.menuIcon)) {
            if ("firstPage".equals(item.menuCode)) {
                holder.menuImageView.setImageResource(R.drawable.main_background);
            } else if ("addressBook".equals(item.menuCode)) {
                holder.menuImageView.setImageResource(R.drawable.contact_list_background);
            } else if ("workSation".equals(item.menuCode)) {
                holder.menuImageView.setImageResource(R.drawable.world_background);
            } else if ("mine".equals(item.menuCode)) {
                holder.menuImageView.setImageResource(R.drawable.mine_background);
            } else if ("message".equals(item.menuCode)) {
                holder.menuImageView.setImageResource(R.drawable.message_background);
            } else {
                holder.menuImageView.setImageResource(R.mipmap.ic_launcher);
            }
        } else {
            Glide.with(parent.getContext()).load(item.menuIcon).into(holder.menuImageView);
        }

        // Selection is set on every bind so a recycled row drops the highlight of the position it
        // showed before.
        holder.menuImageView.setSelected(selectItem == position);
        holder.menuTxtView.setTextColor(parent.getResources().getColor(
                selectItem == position ? R.color.edtCourseColor : R.color.txt_main_nor));
        holder.menuTxtView.setText(item.menuName);

        // Both badges are hidden first because a recycled row may still show the badge of another
        // entry.
        holder.msgNumb.setVisibility(View.GONE);
        holder.numPoint.setVisibility(View.GONE);
        if ("message".equals(item.menuCode)) {
            int unRead = TooPoint.getInstance().getUnReadCount();
            if (unRead > 0) {
                holder.msgNumb.setVisibility(View.VISIBLE);
                // Turned into a string so setText does not take the number as a string resource
                // id; for 5 unread the badge reads "5".
                holder.msgNumb.setText(unRead + "");
            }
        } else if ("addressBook".equals(item.menuCode)) {
            // Friend and group requests share one dot with no count.
            if (TooPoint.getInstance().isHaNewFriendMsg() || TooPoint.getInstance().isHaNewGroupMsg()) {
                holder.numPoint.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView menuImageView;
        TextView menuTxtView;
        TextView msgNumb;
        TextView numPoint;
    }
}
