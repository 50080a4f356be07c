/*
 * Feeds a grid of local images to a RecyclerView. A camera tile sits at adapter position 0, and
 * the image at position p comes from imageList index p - 1, so the item count is always one more
 * than the list size. Tapping an image's select icon gives that image status 1, resets the
 * previously marked one to 0 and reports a one-element copy through onPickChanged. Tapping a tile
 * itself asks the delegate to preview the image or, for tile 0, to open the camera. Tiles are
 * sized so four of them plus five gaps fill the screen width.
 */
package com.gardevo.activity.localimage;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdapterLocalImage extends RecyclerView.Adapter<AdapterLocalImage.ViewHolder> {
    /**
     * Picks made through addPick and removePick; select-icon clicks do not touch this list, they
     * only set each bean's status.
     */
    private ArrayList<ImageBean> selecteds = new ArrayList<>();
    private ArrayList<ImageBean> imageList = new ArrayList<>();
    private final int mSpaceSize;
    private final int mImageSize;
    private final boolean mShowImage;
    private OnPickDelegate mDelegate;

    /**
     * Adapter position of the image last marked through its select icon; 0 means none, since
     * position 0 is the camera tile.
     */
    private int oldPosClick = 0;
    private Context context;

    public AdapterLocalImage(Context context, boolean showImage, OnPickDelegate delegate) {
        mDelegate = delegate;
        mShowImage = showImage;
        int screenWidth = SizeUtils.getScreenWidth(context);
        mSpaceSize = SizeUtils.dip2px(context, 5.0f);
        // Example: on a screen 1080 px wide where 5 dp is 15 px, each tile is (1080 - 75) / 4 =
        // 251 px after integer division.
        mImageSize = (screenWidth - mSpaceSize * 5) / 4;

        this.context =context;
    }

    /**
     * Removes bean by equals and reports the whole remaining list to the delegate with false;
     * position is passed through unchanged.
     */
    public void removePick(ImageBean bean,int postion) {
        selecteds.remove(bean);
        if (mDelegate != null) {
            mDelegate.onPickChanged( selecteds ,false ,postion);
        }
    }

    public boolean hasPicked(ImageBean bean) {
        return selecteds.contains(bean);
    }

    public ArrayList<ImageBean> getPicked() {
        return selecteds;
    }

    /**
     * A null or empty list is ignored and the current picks are kept; any other list is stored by
     * reference, not copied.
     */
    public void setPicked(ArrayList<ImageBean> selectedList) {
        if (selectedList == null || selectedList.size() <= 0) {

            return;
        }
        this.selecteds = selectedList;
    }

    public void addPick(ImageBean bean,int position) {
        selecteds.add(bean);
        if (mDelegate != null) {
            mDelegate.onPickChanged( selecteds, true, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_provider_image, null), mImageSize, mSpaceSize, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Position 0 is the camera tile: it hides the image, duration and select icon and sends
        // item clicks to onClickCamera.
        if (position <= 0) {
            holder.camera.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.videoDuration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDelegate != null) {
                        mDelegate.onClickCamera();
                    }
                }
            });
            holder.iv_image_select.setVisibility(View.GONE);
        } else {
            holder.camera.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // Minus one because of the camera tile at position 0.
            final ImageBean bean = imageList.get(position - 1);
            // Status 1 shows the selected icon; any other value shows the unchecked one.
            if (bean.getStatus() == 1) {
                holder.iv_image_select.setImageResource(R.mipmap.img_select_sel);
            } else {
                holder.iv_image_select.setImageResource(R.mipmap.checkbox_unchecked);
            }
            Glide.with(context).load(bean.getPath()).into(holder.image);

            // A positive duration is shown as a video length; for example, 125400 ms is shown as
            // 02:05.
            if (bean.getDuration() > 0) {
                holder.videoDuration.setText("时长：" + formatDuration(bean.getDuration()));
                holder.videoDuration.setVisibility(View.VISIBLE);
            } else {
                holder.videoDuration.setVisibility(View.GONE);
            }
            holder.iv_image_select.setVisibility(View.VISIBLE);

            selecteds.contains(bean);
            holder.iv_image_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The earlier mark is cleared first so only one image shows as selected;
                    // notifyItemChanged rebinds both tiles.
                    if (oldPosClick != 0) {
                        imageList.get(oldPosClick - 1).setStatus(0);
                        notifyItemChanged(oldPosClick);
                    }
                    imageList.get(position - 1).setStatus(1);
                    notifyItemChanged(position);
                    oldPosClick = position;

                    ArrayList<ImageBean> data = new ArrayList<>();


                    // The delegate gets a new ImageBean filled by copy from the clicked one, in a
                    // fresh one-item list, rather than the adapter's own bean or selecteds.
                    ImageBean temp = new ImageBean();
                    temp.copy(imageList.get(position - 1));
                    data.add(temp);


                    if (mDelegate != null) {
                        mDelegate.onPickChanged(data,true, position);
                    }
                }
            });



            //设置预览监听回调，点击时预览大图
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onPreviewImage(imageList.get(position - 1), position);
                    }
                }
            });
        }

        // (position + 1) % 4 == 0 holds for positions 3, 7, 11, and so on; with four tiles per row
        // these are the rightmost cells, so they get the trailing gap.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
        if ((position + 1) % 4 == 0) {
            layoutParams.rightMargin = mSpaceSize;
        } else {
            // Set explicitly because recycled holders may still carry the right margin from an
            // earlier position.
            layoutParams.rightMargin = 0;
        }
        holder.content.setLayoutParams(layoutParams);
    }


    /**
     * Splits milliseconds into whole minutes and seconds rounded half up, carrying a full 60 into
     * the minutes; for example, 119600 ms is 1 min 59.6 s, which rounds to 60 s and shows as
     * 02:00.
     */
    private String formatDuration(long duration) {
        int min = (int) (duration / (1000 * 60));
        float sec = (duration-(min*1000*60))/1000.0f;
        BigDecimal bd = new BigDecimal(sec);
        bd=bd.setScale(0,BigDecimal.ROUND_HALF_UP);
        int sec2 = bd.intValue();
        if (sec2 >= 60) {
            min += sec2 / 60;
            sec2 = sec2 % 60;
        }
        return String.format("%02d:%02d", min, sec2);
    }

    @Override
    public int getItemCount() {
        // The extra item is the camera tile, so it still shows when the list is empty.
        return imageList.size() + 1;
    }


    public void setData( ArrayList<ImageBean> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout content;
        public ImageView image;
        public ImageView camera;
        public TextView videoDuration;
        private ImageView iv_image_select;

        /**
         * Sets the tile height to imageSize and the left and top margins to the gap once per
         * holder; only the right margin is changed per position in onBindViewHolder.
         */
        public ViewHolder(View itemView, int imageSize, int margin, int viewType) {
            super(itemView);

            content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            layoutParams.height = imageSize;
            layoutParams.leftMargin = margin;
            layoutParams.topMargin = margin;
            content.setLayoutParams(layoutParams);
            videoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            camera = (ImageView) itemView.findViewById(R.id.iv_camera);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_select = (ImageView) itemView.findViewById(R.id.iv_image_select);
        }
    }

    /**
     * Each position passed to these callbacks is the adapter position, one more than the matching
     * imageList index.
     */
    public interface OnPickDelegate {
        boolean onPickImage(ImageBean bean);

        void onPickChanged(ArrayList<ImageBean> imageBean, boolean ischeck,int position);

        void onPreviewImage(ImageBean bean, int position);

        void onClickCamera();
    }
}
