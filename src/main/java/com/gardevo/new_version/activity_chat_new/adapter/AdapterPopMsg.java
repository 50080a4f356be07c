/*
 * Lists the text choices of a popup over a chat message, one row per ItemMsgPop. A tap on a row's
 * text is reported to the InterItemClick listener with that row's position.
 */
package com.gardevo.new_version.activity_chat_new.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.inter.InterItemClick;

import java.util.List;

public class AdapterPopMsg extends RecyclerView.Adapter {

    private List<ItemMsgPop> dataList;
    private InterItemClick listener;

    public AdapterPopMsg(List<ItemMsgPop> dataList, InterItemClick listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_pop_txt,null);
        return new TakePop(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TakePop takePop = (TakePop) holder;
        takePop.textView.setText(dataList.get(position).msgTxt);
        // The divider is hidden only on the last row. The else branch matters because a recycled
        // holder may still be GONE from an earlier time it was the last row.
        if(position==dataList.size()-1){
            takePop.linePop.setVisibility(View.GONE);
        }else{
            takePop.linePop.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind and captures the position at that moment. The second
        // argument to clickPos is always 0, and taps do nothing while the listener is null.
        takePop.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener != null){
                   listener.clickPos(position,0);
               }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private class TakePop extends RecyclerView.ViewHolder{
        protected TextView textView;
        private View linePop;
        public TakePop(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            linePop = itemView.findViewById(R.id.linePop);
        }
    }
}
