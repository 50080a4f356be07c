/*
 * Displays a location message as a place name, an address and a static map image, and opens the
 * map position screen when either the image or the row is tapped. bindData reads coordinates and
 * labels from the nested "content" object of the JSON content. createContentView caches the three
 * views it writes to.
 */
package app.chat.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_map.ActivityGaoDePosition;


import app.util.ParamUtil;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolMap;

public class MapItemHolder extends MessageViewHolder {

    public TextView mapText, mapAddress;
    public ImageView mapImage;

    public MapItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final MsgInfo msg, int position) {
        String content = msg.getContent();
        try {
            JSONObject object = new JSONObject(content);
            // getJSONObject throws when "content" is missing, so the catch runs and the views keep
            // whatever an earlier bind put in them.
            JSONObject object1 = object.getJSONObject("content");
            // optDouble gives NaN for a missing or non-numeric coordinate, and that NaN is passed
            // on to the map URL and the position screen.
            final double longitude = object1.optDouble("longitude");
            final double latitude = object1.optDouble("latitude");
            final String address = object1.optString("address");
            final String name = object1.optString("name");
            mapText.setText("" + name);
            mapAddress.setText("" + address);
            // LatLng takes latitude first, so it goes before longitude here. The position screen below
            // receives the same latitude, longitude order.
            String staticMapUrl = ToolMap.getMapImgPath(new LatLng(latitude, longitude), name);
            Glide.with(itemView.getContext()).load(staticMapUrl).placeholder(R.mipmap.icon_map_def).error(R.mipmap.icon_map_def).into(mapImage);
            // The image and the row each start the same screen with the same captured values, so
            // either tap leads to the same place.
            mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityGaoDePosition.start(itemView.getContext(), name, address, latitude, longitude);
                }
            });
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityGaoDePosition.start(itemView.getContext(), name, address, latitude, longitude);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView() {
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_map, null);
        mapText = view.findViewById(R.id.mapText);
        mapAddress = view.findViewById(R.id.mapAddress);
        mapImage = view.findViewById(R.id.gaoDeMapImage);
        return view;
    }

}
