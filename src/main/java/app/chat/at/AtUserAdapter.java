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
import app.util.listener.ItemActionListener;
import e.c.a.n.p.c.k_2;
import e.c.a.r.e_2;

import java.util.List;

/**
 * Lists members for an @-mention pick; tapping a row reports its position, with flag 0, to the
 * listener.
 */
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
        // A null list shows as an empty list instead of failing.
        return users!=null?users.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView ivIcon = holder.itemView.findViewById(R.id.avatar);
        TextView tvName=holder.itemView.findViewById(R.id.nick);
        // Rows show only nick, so an entry with no nick gets a blank label.
        tvName.setText(users.get(position).nick);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound, and the listener is checked at
                // click time, so with a null listener the rows do nothing.
                if(listener!=null){
                    listener.onItemSelected(position,0);
                }
            }
        });
        e.c.a.b.c(context)
                .a(ServerUrls.buildThumbUrl(users.get(position).getPic()))
                .a(e_2.a(new k_2()))
                .b(R.mipmap.default_man)
                .a(ivIcon);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= e.b.a.a.a.a(parent, R.layout.item_chat_at,(ViewGroup) null);
        RecyclerView.ViewHolder holder=new RecyclerView.ViewHolder(view){
            @Override
            public String toString() {
                return super.toString();
            }
        };
        return holder;
    }
}
