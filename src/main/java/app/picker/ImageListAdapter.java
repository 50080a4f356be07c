/*
 * Drives the picker grid: position 0 is always a camera tile, and every later position p shows
 * items[p-1] with a checkbox, a Glide thumbnail and, for entries with a duration, an mm:ss label.
 * Each bind attaches new listeners that capture the position. The camera tile gets
 * CameraClickListener, the checkbox gets ItemSelectClickListener and the tile gets
 * ItemPreviewClickListener, and those listeners reach the list activity through the callback. Tile
 * height comes from itemWidth, which is computed once in the constructor.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.chat.localimage.LocalImageInfo;
import app.util.ParamUtil;
import app.util.DensityUtil;
import com.bumptech.glide.Glide;

public class ImageListAdapter extends RecyclerView.Adapter
{

    /**
     * Empty handle type; listeners cast it to ListActivityCallback to reach the activity, so a
     * callback of any other class fails that cast.
     */
    public interface SelectionCallback
    {

    }

    /**
     * Listeners index this list by adapter position minus one; the constructor keeps the caller's
     * list by reference.
     */
    public ArrayList<LocalImageInfo> items;
    public Context context;
    public SelectionCallback callback = null;
    public float itemWidth = 0;
    public RecyclerView recyclerView;

    public ImageListAdapter(Context context, RecyclerView recyclerView, ArrayList<LocalImageInfo> items, SelectionCallback callback)
    {
        this.callback = callback;
        this.recyclerView = recyclerView;
        this.items = items;
        this.context = context;
        // Splits the screen width, less 40 dp, into four columns: on a 1080 px screen where 40 dp
        // is 120 px, this gives (1080 - 120) / 4 = 240 px per tile.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(context, 40)) / 4;
        // Falls back to a fixed 85 dp tile when the computation yields exactly zero.
        if (itemWidth == 0)
        {
            itemWidth = DensityUtil.dpToPx(context, 85);
        }
    }

    public static class ImageListHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout rootLayout;
        public TextView durationText;
        public ImageView selectImage;
        public ImageView cameraIcon;
        public ImageView imageView;

        public ImageListHolder(View view, int width)
        {
            super(view);
            // The root's height is forced to the passed width, so every tile is as tall as the
            // computed column width.
            rootLayout = (RelativeLayout) view.findViewById(R.id.rootViewHight);
            ((RelativeLayout.LayoutParams) rootLayout.getLayoutParams()).height = width;
            durationText = (TextView) view.findViewById(R.id.tv_video_duration);
            selectImage = (ImageView) view.findViewById(R.id.iv_image_select);
            cameraIcon = (ImageView) view.findViewById(R.id.iv_camera);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
        }
    }

    @Override
    public int getItemCount()
    {
        // One extra slot for the camera tile, so an empty list still shows that tile.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        ImageListHolder imageListHolder = (ImageListHolder) holder;

        if (position == 0)
        {
            imageListHolder.cameraIcon.setVisibility(View.VISIBLE);
            imageListHolder.imageView.setVisibility(View.GONE);
            imageListHolder.selectImage.setVisibility(View.GONE);
            imageListHolder.durationText.setVisibility(View.GONE);
            imageListHolder.itemView.setOnClickListener(new CameraClickListener(this));
        } 
        else
        {
            LocalImageInfo info = items.get(position - 1);
            imageListHolder.selectImage.setVisibility(View.VISIBLE);
            imageListHolder.imageView.setVisibility(View.VISIBLE);
            imageListHolder.cameraIcon.setVisibility(View.GONE);

            // flag marks the entry as selected; both branches set an icon because a recycled
            // holder may still show the previous item's state.
            if (info.flag)
            {
                imageListHolder.selectImage.setImageResource(R.mipmap.img_select_sel);
            } else
            {
                imageListHolder.selectImage.setImageResource(R.mipmap.checkbox_unchecked);
            }
            imageListHolder.selectImage.setOnClickListener(new ItemSelectClickListener(this, position));
            Glide.with(context).load(info.path).into(imageListHolder.imageView);
            if (info.duration > 0)
            {
                // Converts milliseconds to whole seconds, rounding half up: 65400 ms becomes 65.4,
                // then 65 s, shown as 01:05, while 65500 ms becomes 66 s, shown as 01:06. Minutes
                // are not capped, so 125 minutes prints as 125:00.
                long totalSeconds = new BigDecimal(info.duration / 1000.0).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                imageListHolder.durationText.setText(context.getString(R.string.howTime, String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60)));
                imageListHolder.durationText.setVisibility(View.VISIBLE);
            } 
            else
            {
                // Hidden explicitly so a recycled holder that showed a video does not keep its
                // label.
                imageListHolder.durationText.setVisibility(View.GONE);
            }

            imageListHolder.itemView.setOnClickListener(new ItemPreviewClickListener(this, position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = ParamUtil.inflate(viewGroup, R.layout.item_select_image_list, null);
        return new ImageListHolder(view, (int) itemWidth);
    }
}
