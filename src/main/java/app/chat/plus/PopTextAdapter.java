/*
 * Lists the text of each MsgEntry as a row in a RecyclerView, using the caller's list as given.
 * Tapping a row's text reports its position to the listener with action 0, and the caller looks up
 * the entry.
 */
package app.chat.plus;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import app.chat.send.MsgEntry;
import app.util.ParamUtil;
import app.listener.ItemActionListener;

import java.util.List;

public class PopTextAdapter extends RecyclerView.Adapter {
    public List<MsgEntry> items ;
    public ItemActionListener listener;

    public PopTextAdapter(List<MsgEntry> items, ItemActionListener listener) {
        // The list is used directly, so later changes by the caller show up only after it notifies
        // this adapter.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        PopTextHolder textHolder = (PopTextHolder)holder;
        String text = items.get(position).text;
        textHolder.textView.setText(text);
        // Set anew on each bind so the captured position belongs to the row's current entry.
        textHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The action is always 0 here, so only the position tells which entry was
                    // tapped.
                    listener.onItemAction(position,0);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View rootView = ParamUtil.inflate(parent, R.layout.item_msg_pop_txt, parent, false);
        return new PopTextHolder(rootView);
    }

    public class PopTextHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public PopTextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
