/*
 * Shows an image message in chat history at a size fitted between a minimum and a maximum box.
 * bindMessage scales the message's stored width and height into that box and writes the result
 * into the ImageView's layout params. It then builds the image URL from the message content and
 * loads it with the RequestOptions built once in the constructor. A tap opens the full image
 * viewer unless selection mode is on, and a long press opens the shared message menu.
 */
package app.chat.history.holder;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_img.ActivityImageView;

import app.businesscard.ServerUrls;
import app.image.ImageLoadOptions;
import app.util.DensityUtil;
import app.util.ParamUtil;
import app.chat.send.EmojiState;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class ChatImageHolder extends MessageViewHolder {
    public ImageView imageView;
    public RequestOptions imageOptions;
    public float maxImageWidth = 0;
    public float maxImageHeight = 0;
    public float minImageWidth = 0;

    public ChatImageHolder(View itemView) {
        super(itemView);
        // The transform options are built once per holder and reused by each bind. Memory and disk
        // caching are switched on for every load through this holder.
        ImageLoadOptions options = new ImageLoadOptions(itemView.getContext(), DensityUtil.dpToPx(itemView.getContext(), 5));
        options.roundCorners = true;
        options.animate = true;
        options.memoryCache = true;
        options.diskCache = true;
        imageOptions = new RequestOptions().transform(options);
    }

    @Override
    public void bindMessage(final int position, final PIMMsgInfo msgInfo) {
        // The pixel limits are recomputed on each bind from 30, 142 and 142 dp.
        minImageWidth = DensityUtil.dpToPx(itemView.getContext(), 30);
        maxImageWidth = DensityUtil.dpToPx(itemView.getContext(), 142);
        maxImageHeight = DensityUtil.dpToPx(itemView.getContext(), 142);
        //找出图片的最佳尺寸----直接查看原图可为避免不能屏幕一半,原图过小影响查看
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        LogUtil.i("qmt_scr", msgInfo.msg.width + "    " + msgInfo.msg.height);
        int realWidth = msgInfo.msg.width;
        int realHeight = msgInfo.msg.height;
        Point showPoint = new Point();
        //任一为0默认窄图
        if (realWidth == 0 || realHeight == 0) {
            // -1 marks the unknown-size case. Further down it selects a WRAP_CONTENT width bounded
            // by setMaxWidth and setMinimumWidth, with the height fixed at the maximum.
            showPoint.x = -1;
            showPoint.y = (int) maxImageHeight;
        } else {
            if (realWidth > maxImageWidth) {
                //宽开的大于规定，缩小高，宽写规定值
                float ratio = realWidth / maxImageWidth;
                float finalHeight = realHeight / ratio;
                if (finalHeight < minImageWidth) {
                    showPoint.y = (int) minImageWidth;
                } else {
                    showPoint.y = (int) finalHeight;
                }
                showPoint.x = (int) maxImageWidth;
            } else {
                // Images no wider than the maximum keep their stored size here, even if they are
                // taller than the maximum.
                showPoint.y = realHeight;
                showPoint.x = realWidth;
            }

            if (showPoint.y > maxImageHeight) {
                //高大于规定，继续缩小，宽不能小于规定值
                float ratio2 = showPoint.y / maxImageHeight;
                float finalWidth = showPoint.x / ratio2;
                if (finalWidth < minImageWidth) {
                    showPoint.y = (int) maxImageHeight;
                    showPoint.x = (int) (minImageWidth);
                } else {
                    showPoint.y = (int) maxImageHeight;
                    showPoint.x = (int) finalWidth;
                }
            }
        }
        if (showPoint.x == -1) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = showPoint.y;
            imageView.setMaxWidth((int) maxImageWidth);
            imageView.setMinimumWidth((int) minImageWidth);
        } else {
            layoutParams.width = showPoint.x;
            layoutParams.height = showPoint.y;
        }
        imageView.setLayoutParams(layoutParams);
        String finalUrl;
        // Content starting with "location" becomes the whole URL once that prefix is removed.
        // Other content is a path joined to ServerUrls.appHost.
        if (msgInfo.msg.content.startsWith("location")) {
            finalUrl = msgInfo.msg.content.substring("location".length());
        } else {
            // In the unknown-size case the width is WRAP_CONTENT, a negative constant, so the
            // maximum width is written into the query instead. maxImageWidth is a float, so it is
            // written with a decimal part, as in 284.0.
            if (layoutParams.width <= 0) {
                finalUrl = ServerUrls.appHost + msgInfo.msg.content + "?_ps_=" + maxImageWidth + "_" + layoutParams.height;
            } else {
                finalUrl = ServerUrls.appHost + msgInfo.msg.content + "?_ps_=" + layoutParams.width + "_" + layoutParams.height;
            }
        }

        // The loading image shows while the request runs, and img_loading_err shows if it fails.
        Glide.with(itemView.getContext()).load(finalUrl).apply(imageOptions).placeholder(R.mipmap.img_loading_pro_leng)
                .error(R.mipmap.img_loading_err).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSelectMode)
                    return;
                // The viewer gets this row's message id together with the selectedIndex and mode
                // held in the EmojiState singleton.
                ActivityImageView.start(itemView.getContext(),
                        EmojiState.getInstance().selectedIndex, msgInfo.msg.msgId,
                        EmojiState.getInstance().mode);
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(subContainer, msgInfo, position, false);
                // Returning true consumes the long press, so the click listener does not fire
                // when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public View createContentView() {
        return ParamUtil.inflate(itemView, R.layout.item_history_image, null);
    }

    @Override
    public void initContentViews() {
        imageView = (ImageView) itemView.findViewById(R.id.imageView);

    }
}
