/*
 * Binds a list of Message records to recent-conversation rows in a RecyclerView, each showing a
 * pinned marker, an unread badge, name, text, time and a circular avatar. onBindViewHolder hands
 * each position and its message to the holder's reflushData, which fills the views and sets click
 * handlers. Those handlers report back through one shared InterItemClick with a code: 1 for an
 * avatar tap, 0 for a row tap and -1 for a long press.
 */
package com.gardevo.new_version.activity_main.fra_mine;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gardevo.R;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.Message;
import com.gardevo.inter.InterItemClick;

import java.util.List;

public class AdapterLastMy extends RecyclerView.Adapter<AdapterLastMy.HolderLastMsg>{
    /**
     * Kept by reference, so item count and binding read whatever the owner puts in the list; the
     * RecyclerView sees changes only after a notify call on this adapter.
     */
    private List<Message> dataList;
    /**
     * May be null; each click handler checks it before calling.
     */
    private InterItemClick listener;
    public AdapterLastMy(List<Message> dataList, InterItemClick listener){
        this.listener = listener;
        this.dataList = dataList;
    }

    @Override
    public HolderLastMsg onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_last_msg,parent,false);
        HolderLastMsg holder = new HolderLastMsg(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HolderLastMsg holder, int position) {
        holder.reflushData(position,dataList.get(position));
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HolderLastMsg extends RecyclerView.ViewHolder{
        ImageView is_top_tag;
        ImageView avatar;
        TextView unread;
        TextView text;
        TextView name;
        TextView time;


        public HolderLastMsg(View view) {
            super(view);
            is_top_tag = view.findViewById(R.id.is_top_tag);
            avatar = view.findViewById(R.id.avatar);
            unread = view.findViewById(R.id.unread);
            text = view.findViewById(R.id.text);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
        }

        /**
         * Holders are recycled, so every view state is set in both branches; otherwise a pinned
         * tag or badge from an earlier message would linger on the reused row.
         */
        public void reflushData(final int postion,Message message){
            if(message.isTop){
                is_top_tag.setVisibility(View.VISIBLE);
            }else{
                is_top_tag.setVisibility(View.GONE);
            }
            // A count of zero hides the badge; any other count, e.g. 3, shows it as the text "3".
            if(message.getUnRead() == 0){
                unread.setText("0");
                unread.setVisibility(View.GONE);
            }else{
                unread.setVisibility(View.VISIBLE);
                unread.setText(message.getUnRead() + "");
            }

            name.setText(message.getName());
            text.setText(message.getMessage());
            time.setText(message.getTime());

            // The avatar path is built by ConfigPath.getImgPathSimp; default_man shows while
            // loading and on failure, and the image is cropped to a circle.
            Glide.with(itemView.getContext()).load(ConfigPath.getImgPathSimp(message.getAvatar())).placeholder(R.mipmap.default_man).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.default_man).into(avatar);
            // Listeners are replaced on each bind and capture the position given at bind time.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.clickPos(postion,1);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!= null)
                        listener.clickPos(postion,0);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener!= null)
                        listener.clickPos(postion,-1);
                    // Returning true consumes the long press, so the row's normal click is not
                    // also delivered.
                    return true;
                }
            });
        }


    }
}
