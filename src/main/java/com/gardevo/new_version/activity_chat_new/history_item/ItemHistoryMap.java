/*
 * Shows a location message. setData parses the JSON content and reads longitude, latitude, address
 * and name from its "content" object. It shows the name and address and loads a static map picture
 * from the URL ToolMap builds. Both the picture and the whole row then open ActivityGaoDePosition
 * at that point. If the content is not JSON or lacks the object, the exception is printed and no
 * view or listener is changed.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.map.ActivityGaoDePosition;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemHistoryMap extends ItemHistory {
    private ImageView gaoDeMapImage;
    private TextView mapText;
    private TextView mapAddress;

    public ItemHistoryMap(View itemView) {
        super(itemView);
    }

    @Override
    public View contentView() {
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_map, null);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        mapText = itemView.findViewById(R.id.mapText);
        mapAddress = itemView.findViewById(R.id.mapAddress);
        gaoDeMapImage = itemView.findViewById(R.id.gaoDeMapImage);
    }

    @Override
    public void setData(int position, PIMMsgInfo info) {
        super.setData(position,info);
        String content = info.msg.getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getJSONObject throws when "content" is missing or not an object, so that case ends
            // in the catch block below.
            JSONObject obj = jsonObject.getJSONObject("content");
            // optDouble yields NaN for a missing or non-numeric value, and that NaN is passed on
            // unchanged to the map URL and the map screen.
            double longitude = obj.optDouble("longitude");
            double latitude = obj.optDouble("latitude");
            final String add = obj.optString("address");
            final String name = obj.optString("name");
            LogUtil.i("znh_location", latitude + "    " + longitude);
            mapText.setText(""+name);
            mapAddress.setText(""+add);
            // LatLng takes latitude first, the reverse of the order the values are read in.
            String imgUrl = ToolMap.getMapImgPath(new LatLng(latitude, longitude), name);
            Glide.with(itemView.getContext())
                    .load(imgUrl)
                    .placeholder(R.mipmap.icon_map_def)
                    .error(R.mipmap.icon_map_def)
                    .into(gaoDeMapImage);
            // The listeners capture name, address and both coordinates from this bind. A rebind
            // replaces them with the new message's values.
            gaoDeMapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arguments go in the order name, address, latitude, longitude.
                    ActivityGaoDePosition.toGaoDeMep(itemView.getContext(), name, add, latitude, longitude);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityGaoDePosition.toGaoDeMep(itemView.getContext(), name, add, latitude, longitude);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
