/*
 * Backs the list in the "@" mention picker. Each row shows a user's nick and a circle-cropped
 * thumbnail of their picture, loaded through Glide. A tap on a row passes that row's position,
 * with flag 0, to the ItemActionListener given at construction. The rows are plain ViewHolders
 * with no cached fields, so the avatar and nick views are looked up by id on every bind.
 */
package app.chat.at;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.R;

import app.businesscard.ServerUrls;
import app.listener.ItemActionListener;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import com.bumptech.glide.Glide;
import app.util.ParamUtil;

public class AtUserAdapter extends RecyclerView.Adapter {
    public List<SearchUserInfo> users;
    public Context context;
    public ItemActionListener listener;

    public AtUserAdapter(Context context, List<SearchUserInfo> users, ItemActionListener listener) {
        this.users=users;
        this.context=context;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return users!=null?users.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView ivIcon = holder.itemView.findViewById(R.id.avatar);
        TextView tvName=holder.itemView.findViewById(R.id.nick);
        tvName.setText(users.get(position).nick);
        // The listener keeps the position from bind time, so a tap reports whatever index this row
        // had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemAction(position,0);
                }
            }
        });
        // The picture value goes through ServerUrls.buildThumbUrl to become a thumbnail URL. The
        // placeholder appears until the image arrives.
        Glide.with(context)
                .load(ServerUrls.buildThumbUrl(users.get(position).getPic()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.default_man)
                .into(ivIcon);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= ParamUtil.inflate(parent, R.layout.item_chat_at,null);
        // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed. Its toString
        // only delegates.
        RecyclerView.ViewHolder holder=new RecyclerView.ViewHolder(view){
            @Override
            public String toString() {
                return super.toString();
            }
        };
        return holder;
    }
}
