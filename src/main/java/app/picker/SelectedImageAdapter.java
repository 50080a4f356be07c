/*
 * Shows the selected items as a thumbnail strip and reports a tap on thumbnail i as
 * onItemAction(i, 0). It keeps the list it was given by reference, so callers that clear and
 * refill that list must call notifyDataSetChanged to redraw it.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import java.util.ArrayList;

import app.chat.localimage.LocalImageInfo;
import app.util.ParamUtil;
import app.listener.ItemActionListener;
import com.bumptech.glide.Glide;

public class SelectedImageAdapter extends RecyclerView.Adapter
{
    public ArrayList<LocalImageInfo> items;
    public ItemActionListener callback = null;

    public SelectedImageAdapter(ArrayList<LocalImageInfo> items, ItemActionListener callback)
    {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        SelectedImageHolder selectedImageHolder = (SelectedImageHolder) holder;

        Glide.with(holder.itemView.getContext()).load(items.get(position).path).into(selectedImageHolder.imageView);
        // A new listener is set on each bind and captures that bind's position; with a null
        // callback, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    callback.onItemAction(position, 0);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = ParamUtil.inflate(parent, R.layout.item_select_image_ed, parent, false);
        return new SelectedImageHolder(view);
    }

    public class SelectedImageHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public SelectedImageHolder(View view)
        {
            super(view);
            imageView = view.findViewById(R.id.imageImgSelect);
        }
    }
}
