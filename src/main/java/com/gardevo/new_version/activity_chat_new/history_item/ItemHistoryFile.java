/*
 * Chat row for a file message. The row's content JSON supplies the remote path, file name and
 * size. The size is shown in decimal units, and the icon is chosen from the extension of the
 * remote path. Tapping the row opens the message through ActivityFileOpen.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.ActivityFileOpen;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemHistoryFile extends ItemHistory{
    private ImageView fileImage;
    private TextView fileName,fileSize;

    public ItemHistoryFile(View itemView) {
        super(itemView);
    }

    @Override
    public View contentView() {
        // Inflated without a parent. The base constructor adds it to subLayout with wrap-content
        // size.
        return LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_file,null);
    }

    @Override
    public void initView() {
        super.initView();
        // Found through itemView because the base constructor has already attached the inflated
        // content by the time initView runs.
        fileImage=itemView.findViewById(R.id.fileImage);
        fileName=itemView.findViewById(R.id.fileName);
        fileSize=itemView.findViewById(R.id.fileSize);
    }

    @Override
    public void setData(int pos, final PIMMsgInfo msgInfo) {
        super.setData(pos, msgInfo);
        // Starts as the raw content, so if the JSON does not parse, the icon is chosen from that
        // raw string and the name and size are cleared.
        String s=msgInfo.msg.content;
        try {
            JSONObject jsonObject=new JSONObject(msgInfo.msg.content);
            // optString returns an empty string for a missing key, which leads to the unknown-file
            // icon.
            s=jsonObject.optString("remote_path");
            String file_name=jsonObject.optString("file_name");
            fileName.setText(file_name);

            // The thresholds are decimal: 2500000 shows "2.50 M", 1500 shows "1.50 KB", and 800
            // shows "800 B". A missing size reads as 0.
            int size=jsonObject.optInt("size");
            if(size>1000000){
                DecimalFormat df = new DecimalFormat("0.00");
                fileSize.setText(df.format(size/1000000.0f)+" M");
            }else if(size>1000){
                DecimalFormat df = new DecimalFormat("0.00");
                fileSize.setText(df.format(size/1000.0f)+" KB");
            }else{
                fileSize.setText(size+" B");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            fileName.setText("");
            fileSize.setText("");
        }

        // Set after the try block, so an icon is set whether or not parsing succeeded.
        fileImage.setImageResource(getResource(s));
        subLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFileOpen.openFromMessage(itemView.getContext(),msgInfo.msg);
            }
        });

    }

    /**
     * The check ignores case. For example, "Report.DOCX" gets the Word icon, while ".xls" and
     * ".ppt" fall through to the unknown icon.
     */
    public int getResource(String path) {
        if (path.toLowerCase().endsWith(".txt")) {
            return R.mipmap.img_chat_txt;
        } else if (path.toLowerCase().endsWith(".doc") || path.toLowerCase().endsWith(".docx")) {
            return R.mipmap.img_chat_word;
        } else if (path.toLowerCase().endsWith(".xlsx") || path.toLowerCase().endsWith(".xlsm")) {
            return R.mipmap.img_chat_excel;
        } else if (path.toLowerCase().endsWith(".pptx")) {
            return R.mipmap.img_chat_ppt;
        } else if (path.toLowerCase().endsWith(".rar") || path.toLowerCase().endsWith(".zip")) {
            return R.mipmap.img_chat_rar;
        } else {
            return R.mipmap.img_chat_unknow;
        }
    }
}
