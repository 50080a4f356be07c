/*
 * RecyclerView adapter that shows a list of MsgEntry texts as plain text rows with a single view
 * type. Tapping a row calls the listener with the row position and that entry's index field as the
 * action code, so the field, not the position, chooses the action. A listener that dispatches on
 * codes such as CollectActionListener's 3 or 5 can be plugged in here.
 */
package app.collect.adapter;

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

public class MsgTypeAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, so callers that change it must notify the adapter themselves.
     */
    public List<MsgEntry> items;
    public ItemActionListener clickListener;

    public MsgTypeAdapter(List<MsgEntry> items, ItemActionListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The click handler captures the bound position. If entries are inserted or removed without a
     * rebind, a tap reports the old position.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TextHolder textHolder = (TextHolder) holder;
        textHolder.textView.setText(items.get(position).text);
        // A new listener is attached on each bind, replacing the one set by the view's previous
        // binding.
        textHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null listener is allowed and turns taps into no-ops.
                if (clickListener != null) {
                    clickListener.onItemAction(position, items.get(position).index);
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored because every row uses the same layout.
        View view = ParamUtil.inflate(parent, R.layout.item_msg_pop_my_collec_txt, null);
        return new TextHolder(view);

    }

    public class TextHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

}
