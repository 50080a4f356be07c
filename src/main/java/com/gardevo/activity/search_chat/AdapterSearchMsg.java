/*
 * Shows chat-message search results, one row per PIMMsgInfo, with a sender label and time above
 * content chosen by message type. Type 1 is text with emoji replaced, and type 2 is an image sized
 * by changWidthHight and loaded with Glide. Any other type is treated as a file: its icon comes
 * from getResource on the JSON remote_path, and its name from file_name. Tapping an image opens a
 * viewer or shows a toast, and tapping a file opens it through ActivityFileOpen. The pixel size
 * limits are computed once in the constructor from dp values.
 */
package com.gardevo.activity.search_chat;

import android.content.Context;
import android.graphics.Point;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.ActivityFileOpen;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import app.util.DensityUtil;
import com.gardevo.utils.EmojiUtil;
import com.gardevo.utils.ToolGetUserInfo;
import com.gardevo.widget.ToolImageSc;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterSearchMsg extends RecyclerView.Adapter
{
    /**
     * Stored as given; the caller owns it and must notify the adapter after changing it.
     */
    private List<PIMMsgInfo> msgList;
    private Context context;

    /**
     * Pixel limits set in the constructor from 30dp (minimum side), 108dp (maximum width) and
     * 192dp (maximum height).
     */
    private float imgMaxWidth = 0;
    private float imgMaxHight = 0;
    private float imgMinValue = 0;

    public AdapterSearchMsg(Context context, List<PIMMsgInfo> msgList)
    {
        this.msgList = msgList;
        this.context = context;
        imgMinValue = DensityUtil.dp2px(context, 30);
        imgMaxWidth = DensityUtil.dp2px(context, 108);
        imgMaxHight = DensityUtil.dp2px(context, 192);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_chat_history, null);
        return new SearchHistory(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SearchHistory history = (SearchHistory)holder;
        PIMMsgInfo bean = msgList.get(position);
        // Holders are recycled, so these are reset on every bind. The branches below turn them
        // back on as needed.
        history.imageIiew.setVisibility(View.GONE);
        history.fileName.setVisibility(View.GONE);

        // Own messages get the label "我" in the search_my_txt color; others get the sender's name
        // in black.
        if (ConfigAppInfo.getInstance().getUserInfo().userId.equals("" + bean.msg.senderId))
        {
            // The timestamp is divided by 1000 before it goes to Date, so a stored value of 1000
            // times the milliseconds becomes the millisecond time Date expects.
            history.itemTime.setText("我" + "  " + DateFormat.getDateTimeInstance().format(new Date(bean.msg.timestamp / 1000)));
            history.itemTime.setTextColor(context.getResources().getColor(R.color.search_my_txt));
        }
        else
        {
            // An unknown sender or a blank name gives an empty name, so the label then starts with
            // the two spaces.
            ItemDbUserInfo userInfo = ToolGetUserInfo.getInfo().findOtherUserInfo(bean.msg.senderId + "");
            String userName = (userInfo !=null && !TextUtils.isEmpty(userInfo.user_name)) ? userInfo.user_name : "";
            history.itemTime.setText(userName + "  " + DateFormat.getDateTimeInstance().format(new Date(bean.msg.timestamp / 1000)));
            history.itemTime.setTextColor(context.getResources().getColor(R.color.text_black));
        }


        if (bean.msg.getMsgType() == 1)  //文本
        {
            history.txtContent.setVisibility(View.VISIBLE);
            history.imageIiew.setVisibility(View.GONE);
            history.txtContent.setText(EmojiUtil.replaceStrInText(context, bean.msg.content));
        }
        else if (bean.msg.getMsgType() == 2)  //图片
        {
            history.imageIiew.setVisibility(View.VISIBLE);
            history.txtContent.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = history.imageIiew.getLayoutParams();
            // x is -1 only if changWidthHight receives width -1 and leaves it unscaled; the image
            // then wraps its content between the min and max widths.
            Point point = changWidthHight(bean.msg.width, bean.msg.height);
            if (point.x == -1)
            {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = point.y;
                history.imageIiew.setMaxWidth((int) imgMaxWidth);
                history.imageIiew.setMinimumWidth((int) imgMinValue);
            }
            else
            {
                layoutParams.width = point.x;
                layoutParams.height = point.y;
                history.imageIiew.setLayoutParams(layoutParams);
            }

            // The placeholder shows while loading and the error image on failure.
            Glide.with(context).load("https://files.example" + bean.msg.content).placeholder(R.mipmap.img_loading_pro).error(R.mipmap.img_loading_err).into(history.imageIiew);
            history.imageIiew.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    long currentTime = System.currentTimeMillis();
                    // Content starting with "<R>" is treated as an image not yet loaded, so a
                    // toast is shown instead of the full-size viewer.
                    if (!bean.msg.content.startsWith("<R>"))
                        ToolImageSc.toAcitivty(context, "https://files.example" + bean.msg.content);
                    else
                        Toast.makeText(context, "图片未加载完成。暂不支持放大", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else  //文件
        {
            // The image view shows the file-type icon here, and fileName is made visible below.
            history.imageIiew.setVisibility(View.VISIBLE);
            history.txtContent.setVisibility(View.GONE);
            String remotePath = bean.msg.content;
            // If content is not JSON, remotePath stays the raw content; if the key is absent,
            // optString gives "", which maps to the unknown icon.
            try
            {
                JSONObject jsonObject = new JSONObject(bean.msg.content);
                remotePath = jsonObject.optString("remote_path");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            remotePath.split("/");

            history.fileName.setVisibility(View.VISIBLE);
            // A missing, empty or unparsable file_name shows "未知文件".
            try
            {
                JSONObject jsonObject = new JSONObject(bean.msg.content);
                String name = jsonObject.optString("file_name");
                if (TextUtils.isEmpty(name))
                    name = "未知文件";
                history.fileName.setText(name);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                history.fileName.setText("未知文件");
            }
            // Clearing Glide first cancels any image load still pending for this recycled holder,
            // so it cannot later replace the file icon.
            Glide.with(context).clear(history.imageIiew);
            history.imageIiew.setImageResource(getResource(remotePath));

            history.imageIiew.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ActivityFileOpen.openFromMessage(context, bean.msg);
                }
            });
        }
    }

    /**
     * 根据上传的文件类型获取显示的图片
     * @param fileName 文件名称，包含后缀
     * @return 返回显示的图片
     */
    public int getResource(String fileName)
    {
        // Suffixes are matched case-insensitively, and fileName must be non-null. Only the listed
        // suffixes get a typed icon; any other suffix shows the unknown icon.
        if (fileName.toLowerCase().endsWith(".txt"))
            return R.mipmap.img_chat_txt;
        else if (fileName.toLowerCase().endsWith(".doc") || fileName.toLowerCase().endsWith(".docx"))
            return R.mipmap.img_chat_word;
        else if (fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx") || fileName.toLowerCase().endsWith(".xlsm"))
            return R.mipmap.img_chat_excel;
        else if (fileName.toLowerCase().endsWith(".ppt") || fileName.toLowerCase().endsWith(".pptx"))
            return R.mipmap.img_chat_ppt;
        else if (fileName.toLowerCase().endsWith(".rar") || fileName.toLowerCase().endsWith(".zip"))
            return R.mipmap.img_chat_rar;
        else
            return R.mipmap.img_chat_unknow;
    }


    @Override
    public int getItemCount()
    {
        return msgList.size();
    }

    /**
     * 返回图片实际上显示的宽度和高度
     * @param width 图片原始宽度
     * @param height 图片原始高度
     * @return 显示的宽高
     */
    public Point changWidthHight(int width, int height)
    {
        // Unknown size falls back to the full 108×192dp box. Otherwise width is capped first, then
        // height, and each step keeps the ratio. For example, at one pixel per dp, 216×100 becomes
        // 108×50. An image of 100×400 passes the width check, then becomes 48×192, because 400/192
        // ≈ 2.083 and 100/2.083 ≈ 48. For 10×400 the width works out to 4, so it is raised to 30
        // and the ratio is not kept.
        Point point = new Point();
        int imgHeight = height;
        int imgWidth = width;
        //宽高未知
        if (imgWidth == 0 || imgHeight == 0)
        {
            point.x = (int) imgMaxWidth;
            point.y = (int) imgMaxHight;
            return point;
        }
        if (imgWidth > imgMaxWidth)
        {
            // The divisor is float because imgMaxWidth is float; a result below the 30dp floor is
            // raised to it.
            imgHeight = (int) (height / (width / imgMaxWidth));
            if (imgHeight < imgMinValue)
            {
                imgHeight = (int) imgMinValue;
            }
            imgWidth = (int) imgMaxWidth;
        }
        if (imgHeight > imgMaxHight)
        {
            imgWidth = (int) (imgWidth / (imgHeight / imgMaxHight));
            if (imgWidth < imgMinValue)
            {
                imgWidth = (int) imgMinValue;
                imgHeight = (int) imgMaxHight;
            }
            else
            {
                imgHeight = (int) imgMaxHight;
            }
        }
        //最终显示的图片大小
        point.y = imgHeight;
        point.x = imgWidth;
        return point;
    }

    /**
     * Caches the four row views once per holder so each bind skips findViewById.
     */
    public class SearchHistory extends RecyclerView.ViewHolder
    {
        ImageView imageIiew;
        TextView itemTime;
        TextView txtContent;
        TextView fileName;
        public SearchHistory(View view)
        {
            super(view);
            imageIiew = view.findViewById(R.id.imageIiew);
            itemTime = view.findViewById(R.id.itemTime);
            txtContent = view.findViewById(R.id.txtContent);
            fileName = view.findViewById(R.id.fileName);

        }
    }
}
