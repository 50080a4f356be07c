/*
 * Shows an image message. setData turns the message's stored width and height into a display size
 * with changWidthHight, resizes the image view and loads the picture with 5dp rounded corners.
 * Content starting with "location" is loaded from the local path that follows the prefix. Any
 * other content is fetched from the media host with the computed size in the query. A tap opens
 * the image viewer for this message, and a long press opens the popup menu.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.application.ConfigPath;
import com.gardevo.new_version.activity_chat_img.ActivityImageView;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolChatListener;
import app.util.DensityUtil;
import com.gardevo.widget.RoundedCornersTransform;

public class ItemHistoryImage extends ItemHistory {
    private ImageView imageView;
    public final static String REMOVE_URL_PRE = "<R>";
    /**
     * The three size limits stay 0 until setData fills them, and changWidthHight reads them.
     * Calling it before setData would therefore clamp against zero.
     */
    private float imgMaxWidth = 0;
    private float imgMaxHight = 0;
    private float imgMinValue = 0;
    /**
     * Built once per holder in the constructor, with all four corners rounded at 5dp, and reused
     * for every bind.
     */
    private RequestOptions optionsLeftTob;

    public ItemHistoryImage(View itemView) {
        super(itemView);
        RoundedCornersTransform transform = new RoundedCornersTransform( itemView.getContext(), DensityUtil.dp2px(itemView.getContext(),5));
        transform.setNeedCorner(true, true, true, true);
        optionsLeftTob = new RequestOptions().transform(transform);
    }

    @Override
    public View contentView() {
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_image, null);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        imageView = itemView.findViewById(R.id.imageView);

    }

    @Override
    public void setData(final int position, final PIMMsgInfo info) {
        super.setData(position,info);

        //----------------------------------------分割，下面是处理背景气泡的-------------------------------------
        imgMinValue = DensityUtil.dp2px(itemView.getContext(),30);
        imgMaxWidth = DensityUtil.dp2px(itemView.getContext(),108);
        imgMaxHight = DensityUtil.dp2px(itemView.getContext(),192);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The point holds pixel width in x and height in y, already clamped to at most 108x192dp
        // with a 30dp floor.
        Point point = changWidthHight(info.msg.width,info.msg.height);
        // This branch is taken when changWidthHight passes a stored width of -1 through unchanged.
        // The width then wraps its content, bounded between 30dp and 108dp.
        if(point.x==-1){
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = point.y;
            imageView.setMaxWidth((int) imgMaxWidth);
            imageView.setMinimumWidth((int)imgMinValue);
        }else{
            layoutParams.width = point.x;
            layoutParams.height = point.y;
        }
        imageView.setLayoutParams(layoutParams);
        String imagePath = info.msg.content;
        String suffix = ConfigPath.avaEnd;
        // A "location" prefix marks a local file; stripping the 8 characters leaves the path Glide
        // loads directly.
        if(info.msg.content.startsWith("location")){
            imagePath = imagePath.substring("location".length());
        }else{
            //"?_ps_=360_640"
            imagePath = "https://media-host.example"+info.msg.content+"?_ps_="+layoutParams.width+"_"+layoutParams.height;
        }

        // Shows a loading image while fetching and an error image on failure. Both are drawn under
        // the rounded-corner transform.
        Glide.with(itemView.getContext())
                .load(imagePath)
                .placeholder(R.mipmap.img_loading_pro)
                .apply(optionsLeftTob)
                .error(R.mipmap.img_loading_err)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = info.msg.content;
                if (info.msg.content.startsWith("location")) {
                    url = info.msg.content.substring("location".length());
                }
                // The viewer is opened with the current chat id and type from ToolChatListener
                // plus this message's id, not with an image URL.
                ActivityImageView.toImageView(itemView.getContext(),
                        ToolChatListener.getInstance().getChatId(),
                        info.msg.msgId,
                        ToolChatListener.getInstance().getChatType()
                        );
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The menu is anchored to the inherited subLayout rather than to the image view
                // itself.
                showPopWindow(subLayout, info, position, false);
                // Returning true consumes the long press, so the click listener does not
                // fire when the finger lifts.
                return true;
            }
        });
    }

    /**
     * 转换图片大小
     */
    public Point changWidthHight(int w, int h) {
        // Example at density 1, with limits of 108x192 and a floor of 30. For w=400, h=300, the
        // height becomes 300/(400/108)=81, giving 108x81. For w=100, h=1000, the width becomes
        // 100/(1000/192)=19, which is raised to 30, giving 30x192.
        Point point = new Point();
        //图片大小错误
        if (h == 0) {
            point.x = (int) imgMaxWidth;
            point.y = (int) imgMaxHight;
            return point;
        }
        int resultH = h;
        int resultW = w;
        // First pass: an over-wide image is scaled down to the maximum width, keeping its aspect
        // ratio, with the height raised to at least 30dp.
        if (w > imgMaxWidth) {
            resultH = (int) (h / (w / imgMaxWidth));
            if (resultH < imgMinValue) {
                resultH = (int) imgMinValue;
                //固定宽度
                resultW = (int) imgMaxWidth;
                point.y = resultH;
                point.x = resultW;
            } else {
                //固定宽度
                resultW = (int) imgMaxWidth;
                point.y = resultH;
                point.x = resultW;
            }
        }
        // Second pass: if the height is still over the maximum, it is capped and the width is
        // scaled by the same ratio and raised to at least 30dp. At either floor the aspect ratio
        // is not kept.
        if (resultH > imgMaxHight) {
            resultW = (int) (resultW / (resultH / imgMaxHight));
            if (resultW < imgMinValue) {
                //固定高度
                resultH = (int) imgMaxHight;
                resultW = (int) imgMinValue;
                point.x = resultW;
                point.y = resultH;
            } else {
                //固定高度
                resultH = (int) imgMaxHight;
                point.x = resultW;
                point.y = resultH;
            }
        }
        // These lines overwrite whatever the branches put in point, so the result is always
        // resultW by resultH.
        point.y = resultH;
        point.x = resultW;
        return point;
    }
}
