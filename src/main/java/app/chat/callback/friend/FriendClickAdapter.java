/*
 * Shows a list of UserInfo2 entries as rows with an avatar and a name. A tap is reported to the
 * ItemActionListener with the row position and action 0. The adapter reads the list it was given
 * on every count and bind, so changes the caller makes to that list appear only after a notify
 * call.
 */
package app.chat.callback.friend;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import app.businesscard.ServerUrls;
import app.db.model.UserInfo2;
import app.listener.ItemActionListener;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import com.bumptech.glide.Glide;

public class FriendClickAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list, not a copy. getItemCount and binding read it directly.
     */
    public List<UserInfo2> members;
    /**
     * May be null, in which case taps are ignored.
     */
    public ItemActionListener clickListener;


    public FriendClickAdapter( List<UserInfo2> members, ItemActionListener clickListener ) {
        this.members = members;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint( "RecyclerView" ) int position ) {

        // The cast holds because onCreateViewHolder only ever creates FriendViewHolder.
        FriendViewHolder viewHolder = (FriendViewHolder) holder;
        viewHolder.bind( members.get( position ) );

        // A new listener is set on each bind. It captures the position from that bind, and the
        // lint warning about using that parameter is suppressed in the signature.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if ( clickListener != null ){
                    // The action type is always 0 from this adapter.
                    clickListener.onItemAction( position, 0);
                }
            }
        } );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_friend_click, parent, false );
        return new FriendViewHolder(view);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameView;
        public ImageView userIconView;

        public FriendViewHolder( View itemView ) {
            super(itemView);
            userNameView = (TextView) itemView.findViewById( R.id.userName );
            userIconView = (ImageView) itemView.findViewById( R.id.userIconLeft );
        }

        public void bind( UserInfo2 info ){
            // A positive level is used directly as a drawable resource id. Zero or less loads the
            // avatar from the server instead. For example, level 0 takes the Glide path with the
            // thumbnail URL of userIcon.
            if ( info.level > 0 ){
                userIconView.setImageResource( info.level );
            } else {
                // The avatar is cropped to a circle, and default_man shows both while loading and
                // when the load fails.
                Glide.with( itemView.getContext() )
                        .load( ServerUrls.buildThumbUrl( info.userIcon ) ) //String URI
                        .apply( RequestOptions.bitmapTransform( new CircleCrop() ) )
                        .error( R.mipmap.default_man ) //如果Url无效 或者加载出错显示
                        .placeholder( R.mipmap.default_man ) //等待时显示
                        .into(userIconView); //View
            }
            // The name is set on every bind, so a recycled row never keeps an old name.
            userNameView.setText( info.userName );
        }
    }
}
