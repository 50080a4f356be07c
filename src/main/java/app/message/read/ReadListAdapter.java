/*
 * Shows a RecyclerView list of users, each with a name and a round avatar loaded through Glide,
 * and opens that user's card screen when a row is tapped. onCreateViewHolder inflates a row and
 * caches its two views. onBindViewHolder fills them from items at the given position and sets the
 * click handler.
 */
package app.message.read;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

import app.util.ParamUtil;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import app.db.model.UserInfo2;

import java.util.List;
import com.bumptech.glide.Glide;

public class ReadListAdapter extends RecyclerView.Adapter {

    public List<UserInfo2> items;

    public ReadListAdapter(List<UserInfo2>items){
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.userNameView.setText(items.get(position).userName);
        // The avatar is circle-cropped. R.mipmap.default_man is passed to loadImage and is also
        // the error image, so a failed load shows the default avatar.
        RequestManager requestManager = Glide.with(holder.itemView.getContext());
        ((RequestBuilder) ParamUtil.loadImage(items.get(position).userIcon, requestManager, R.mipmap.default_man)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.mipmap.default_man))
                .into(viewHolder.userIconView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userId is parsed as an int. A non-numeric value such as "abc" throws
                // NumberFormatException, which is caught and printed, so the tap opens nothing.
                try {
                    ActivityAttributeCardFriend.start(holder.itemView.getContext(),Integer.parseInt(items.get(position).userId),false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ParamUtil.inflate(parent, R.layout.item_msg_read_list, parent, false));
    }

    /**
     * Holds the name and avatar views, looked up once for each inflated row so that binding does
     * not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView userNameView;
        public ImageView userIconView;

        public ViewHolder(View itemView) {
            super(itemView);
            userNameView=itemView.findViewById(R.id.userName);
            userIconView=itemView.findViewById(R.id.userIcon);
        }
    }

}
