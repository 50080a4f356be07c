/*
 * Shows local photos and videos in a four-column grid. Slot 0 is a camera tile, and slot n shows
 * images[n-1]. Cell width is the screen width minus five gaps, divided by four. Each item's
 * selected field and lastSelectedPosition hold the selection state. Fresh click listeners are
 * built on every bind, and they reach the picker activity by casting callback.
 */
package app.chat.localimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import com.bumptech.glide.Glide;
import app.util.ParamUtil;

public class LocalImageAdapter extends RecyclerView.Adapter {
    public final int itemSpacing;
    public final int itemWidth;
    public ArrayList<LocalImageInfo> selectedImages=new ArrayList<>();
    public ArrayList<LocalImageInfo> images=new ArrayList<>();
    public Callback callback;
    /**
     * Position 0 means no image is selected, because slot 0 is always the camera tile.
     */
    public int lastSelectedPosition=0;
    public Context context;

    public LocalImageAdapter(Context context, boolean lockMode, Callback callback) {
        this.callback = callback;


        int screenWidth;
        if (context == null) {
            screenWidth = -1;
        } else if (context instanceof Activity) {
            DisplayMetrics metric = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
            screenWidth = metric.widthPixels;
        } else { //applicaiton or service
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        // 5dp in pixels
        int gap=(int) (5.0f * context.getResources().getDisplayMetrics().density + 0.5f);
        // Example: at density 3.0, 5 × 3.0 + 0.5 = 15.5, which truncates to a 15 px gap.
        itemSpacing = gap;
        // There are four left margins plus one right margin on the last column, so five gaps.
        // Example: (1080 − 5 × 15) / 4 = 251 px per cell.
        itemWidth = (screenWidth - gap * 5) / 4;
        this.context=context;
    }



    @Override
    public int getItemCount() {
        // The extra slot is the camera tile at position 0.
        return images.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The listeners created here capture the bind-time position, hence the lint suppression.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ImageViewHolder holder=(ImageViewHolder)viewHolder;
        // Position 0 hides the image, duration and checkbox views and shows the camera tile
        // instead.
        if(position<=0){
            holder.cameraView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.durationView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new CameraCaptureListener(this));
            holder.selectView.setVisibility(View.GONE);
        }else{
            holder.cameraView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            LocalImageInfo info=images.get(position-1);
            // A selected value of 1 shows the checked icon. Any other value shows an empty box.
            if(info.selected==1){
                holder.selectView.setImageResource(R.mipmap.img_select_sel);
            }else{
                holder.selectView.setImageResource(R.mipmap.checkbox_unchecked);
            }
            Glide.with(context).load(info.path).into(holder.imageView);
            // Only the video query fills duration, so photos keep 0 and show no badge.
            if(info.duration>0){
                // duration in ms shown as mm:ss, seconds rounded half up
                int minutes=(int) (info.duration/60000L);
                int seconds=new BigDecimal((info.duration-60000*minutes)/1000.0f).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
                // Rounding can reach 60 seconds, so it carries into minutes. Example: 119700 ms
                // gives 1 minute, and the remaining 59700 ms rounds to 60 s, which becomes 02:00.
                if(seconds>=60){
                    minutes+=1;
                    seconds-=60;
                }
                holder.durationView.setText(context.getString(R.string.howTime,String.format("%02d:%02d",Integer.valueOf(minutes),Integer.valueOf(seconds))));
                holder.durationView.setVisibility(View.VISIBLE);
            }else{
                holder.durationView.setVisibility(View.GONE);
            }

            selectedImages.contains(info);
            holder.selectView.setOnClickListener(new ImageSelectListener(this,position));
            holder.itemView.setOnClickListener(new ImagePreviewListener(this,position));
        }
        // Every fourth position (3, 7, 11 …) is the right-hand column and gets the closing right
        // margin. That completes the five gaps used in the itemWidth formula.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        if((position+1)%4==0){
            params.rightMargin=itemSpacing;

        }else{
            params.rightMargin=0;
        }
        holder.container.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= ParamUtil.inflate(parent, R.layout.item_content_provider_image,null);
        return new ImageViewHolder(view,itemWidth,itemSpacing);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout container;
        public ImageView cameraView;
        public TextView durationView;
        public ImageView imageView;
        public ImageView selectView;
        /**
         * The cell height is set to itemWidth to make a square. Left and top margins both use the
         * spacing.
         */
        public ImageViewHolder(View itemView,int itemWidth,int spaceValue) {
            super(itemView);
            container=itemView.findViewById(R.id.rl_content);
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) container.getLayoutParams();
            params.height=itemWidth;
            params.leftMargin=spaceValue;
            params.topMargin=spaceValue;
            container.setLayoutParams(params);
            durationView=itemView.findViewById(R.id.tv_video_duration);
            cameraView=itemView.findViewById(R.id.iv_camera);
            imageView=itemView.findViewById(R.id.iv_image);
            selectView=itemView.findViewById(R.id.iv_image_select);
        }
    }
    /**
     * Carries no methods. Listeners cast it to LocalImagePickerCallback to reach the activity.
     */
    public interface Callback {
    }
}
