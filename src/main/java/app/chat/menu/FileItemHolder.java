/*
 * Renders a file message as a name, a readable size and an icon chosen by the file's extension,
 * and opens the file screen on tap. bindData reads these from the message content as JSON.
 * createContentView inflates the layout and caches the three views that bindData writes to, so it
 * has to run before any bind.
 */
package app.chat.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;
import com.gardevo.activity.ActivityFileOpen;

import app.util.ParamUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FileItemHolder extends MessageViewHolder {

    public TextView fileName;
    public TextView fileSize;
    public ImageView fileImage;

    public FileItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final MsgInfo msg, int position) {
        // Starts as the raw content, so if parsing fails the icon is still chosen from the ending
        // of the content string.
        String path = msg.content;
        try {
            JSONObject jsonObject = new JSONObject(msg.content);
            path = jsonObject.optString("remote_path");
            String name = jsonObject.optString("file_name");
            fileName.setText(name);
            // optInt yields 0 for a missing or non-numeric size, which shows as "0 B".
            int size = jsonObject.optInt("size");

            // Thresholds are decimal: 2500000 shows "2.50 M", 2500 shows "2.50 KB", and 500 shows
            // "500 B".
            if (size > 1000000) {
                // Only sizes strictly above 1000000 use M; exactly 1000000 goes to the KB branch
                // and shows "1000.00 KB".
                DecimalFormat df = new DecimalFormat("0.00");
                fileSize.setText(df.format(size / 1000000.0f) + " M");
            } else if (size > 1000) {
                DecimalFormat df = new DecimalFormat("0.00");
                fileSize.setText(df.format(size / 1000.0f) + " KB");
            } else {
                fileSize.setText(size + " B");
            }
        } catch (JSONException e) {
            // On malformed JSON both labels are blanked, so a recycled row does not keep the
            // previous file's text.
            fileName.setText("");
            fileSize.setText("");
            e.printStackTrace();
        }
        // Extensions are matched case-insensitively. Any extension not listed gets the unknown icon.
        if (path.toLowerCase().endsWith(".txt")) {
            fileImage.setImageResource(R.mipmap.img_chat_txt);
        } else if (path.toLowerCase().endsWith(".doc") || path.toLowerCase().endsWith(".docx")) {
            fileImage.setImageResource(R.mipmap.img_chat_word);
        } else if (path.toLowerCase().endsWith(".xls") || path.toLowerCase().endsWith(".xlsx") || path.toLowerCase().endsWith(".xlsm")) {
            fileImage.setImageResource(R.mipmap.img_chat_excel);
        } else if (path.toLowerCase().endsWith(".ppt") || path.toLowerCase().endsWith(".pptx")) {
            fileImage.setImageResource(R.mipmap.img_chat_ppt);
        } else if (path.toLowerCase().endsWith(".rar") || path.toLowerCase().endsWith(".zip")) {
            fileImage.setImageResource(R.mipmap.img_chat_rar);
        } else {
            fileImage.setImageResource(R.mipmap.img_chat_unknow);
        }

        // The listener is replaced on each bind and captures this msg, so a tap opens the file of
        // the message currently shown.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFileOpen.openFromMessage(itemView.getContext(), msg);
            }
        });

    }

    @Override
    public View createContentView() {
        // Caches the name, size and icon views for bindData; if their ids are absent from
        // item_share_item_file, the fields stay null.
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_file, null);
        fileName = view.findViewById(R.id.fileName);
        fileSize = view.findViewById(R.id.fileSize);
        fileImage = view.findViewById(R.id.fileImage);
        return view;
    }

}
