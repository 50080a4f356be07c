/*
 * Supplies the fixed set of attachment buttons in the chat plus panel: photo, camera, file,
 * location and id card, in that order. The constructor builds the five ItemAddBtn entries once.
 * getView inflates a row, caches its views in a HodlerView stored as the row's tag, and fills the
 * icon and label from the entry at that position.
 */
package com.gardevo.new_version.activity_chat_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.chat.ItemAddBtn;

import java.util.ArrayList;
import java.util.List;

public class AdapterFraPlus extends BaseAdapter {

    /**
     * getItem returns these entries by position, so reordering the adds below changes which button
     * sits in each slot. The type string is the one field not shown in the row.
     */
    private List<ItemAddBtn> dataList;
    private Context context;

    public AdapterFraPlus(Context context){
        this.context = context;
        dataList = new ArrayList<>();
        ItemAddBtn ad = new ItemAddBtn();
        ad.itemName = "照片";
        ad.type = "photo";
        ad.icon = R.mipmap.x_photo_normal;
        dataList.add(ad);

        ItemAddBtn ad1 = new ItemAddBtn();
        ad1.itemName = "拍摄";
        ad1.type = "camer";
        ad1.icon = R.mipmap.x_video_normal;
        dataList.add(ad1);

        ItemAddBtn ad2 = new ItemAddBtn();
        ad2.itemName = "文件";
        ad2.type = "file";
        ad2.icon = R.mipmap.x_file_normal;
        dataList.add(ad2);

        ItemAddBtn ad3 = new ItemAddBtn();
        ad3.itemName = "位置";
        ad3.type = "location";
        ad3.icon = R.mipmap.x_position_normal;
        dataList.add(ad3);

        ItemAddBtn ad4 = new ItemAddBtn();
        ad4.itemName = "名片";
        ad4.icon = R.mipmap.x_id_card_normal;
        ad4.type = "idcard";
        dataList.add(ad4);

    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView hodlerView = null;
        if(convertView == null){
            // Inflated without a parent, so the root's XML layout params are ignored and the
            // containing view supplies them.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fra_plus_add,null);
            hodlerView = new HodlerView();
            hodlerView.initView(convertView);
            convertView.setTag(hodlerView);
        }else{
            // A recycled row already carries its HodlerView, so findViewById runs only once per
            // row view.
            hodlerView = (HodlerView) convertView.getTag();
        }
        hodlerView.setData(dataList.get(position));

        return convertView;
    }

    /**
     * Holds the row's icon and label views; initView must run before setData, or both fields are
     * null.
     */
    private class HodlerView{

        ImageView icon;
        TextView itemName;

        public void initView(View view){
            icon = (ImageView) view.findViewById(R.id.item_imageView);
            itemName = (TextView) view.findViewById(R.id.itemTxt);
        }

        public void setData(ItemAddBtn data){
            icon.setImageResource(data.icon);
            itemName.setText(data.itemName);
        }

    }
}
