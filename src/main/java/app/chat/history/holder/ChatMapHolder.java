/*
 * Shows a shared location in chat history. The message content holds a nested "content" object
 * with longitude, latitude, address and name. bindMessage writes the name and address and loads a
 * static map image whose URL ToolMap.getMapImgPath builds from the coordinates and name. It also
 * sets tap handlers that open ActivityGaoDePosition at that place. The map image and the whole row
 * open the same screen, and both ignore taps while inSelectMode is set.
 */
package app.chat.history.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_map.ActivityGaoDePosition;

import app.util.ParamUtil;

import org.json.JSONObject;
import com.bumptech.glide.Glide;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolMap;

public class ChatMapHolder extends MessageViewHolder {

    public TextView mapTextView;
    public TextView mapAddressView;
    public ImageView mapImage;

    public ChatMapHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(final int position, final PIMMsgInfo msgInfo) {
        String content = msgInfo.msg.getContent();
        // The location fields sit in a nested "content" object. If it is absent, the resulting
        // exception is caught and the row's views and listeners are cleared. optDouble gives NaN for a missing or
        // non-numeric coordinate.
        try {
            JSONObject jsonContent = new JSONObject(content);
            JSONObject entityObj = jsonContent.optJSONObject("content");
            final double longitude = entityObj.optDouble("longitude");
            final double latitude = entityObj.optDouble("latitude");
            final String address = entityObj.optString("address");
            final String name = entityObj.optString("name");
            LogUtil.i("qmt_location", latitude + "    " + longitude);

            // optString never returns null, so the "" prefix only makes the value a String.
            mapTextView.setText("" + name);
            mapAddressView.setText("" + address);

            // LatLng is the com.amap.api.maps type, built here from the two parsed coordinates.
            String url = ToolMap.getMapImgPath(new LatLng(latitude, longitude), name);
            Glide.with(itemView.getContext()).load(url).placeholder(R.mipmap.icon_map_def)
                    .error(R.mipmap.icon_map_def).into(mapImage);

            // The handlers capture the final values parsed above, so a tap uses what was read at
            // bind time and does not parse again.
            mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inSelectMode) {
                        return;
                    }
                    ActivityGaoDePosition.start(itemView.getContext(), name, address, latitude, longitude);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inSelectMode) {
                        return;
                    }
                    ActivityGaoDePosition.start(itemView.getContext(), name, address, latitude, longitude);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            mapTextView.setText("");
            mapAddressView.setText("");
            // Loading the placeholder through Glide, rather than setting it directly, also
            // replaces any request still pending for this recycled view.
            Glide.with(itemView.getContext()).load(R.mipmap.icon_map_def).into(mapImage);
            mapImage.setOnClickListener(null);
            itemView.setOnClickListener(null);
        }
    }

    @Override
    public View createContentView() {
        return ParamUtil.inflate(itemView, R.layout.item_history_map, null);
    }

    @Override
    public void initContentViews() {
        mapTextView = (TextView) itemView.findViewById(R.id.mapText);
        mapAddressView = (TextView) itemView.findViewById(R.id.mapAddress);
        mapImage = itemView.findViewById(R.id.gaoDeMapImage);
    }
}
