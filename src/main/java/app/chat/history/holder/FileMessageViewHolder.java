/*
 * Shows a file message in the chat history. The message content is parsed as JSON for its remote
 * path, file name and size in bytes; the size is formatted with decimal units, and the icon is
 * picked from the path. The base constructor calls createContentView and initContentViews, so the
 * three views exist before bindMessage runs. Tapping the body opens the file, except in select
 * mode.
 */
package app.chat.history.holder;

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

import app.util.FileUtils;

public class FileMessageViewHolder extends MessageViewHolder {
    public ImageView fileIcon;
    public TextView fileNameText;
    public TextView fileSizeText;

    public FileMessageViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindMessage(int position, final PIMMsgInfo info) {
        // content keeps the raw message text if parsing fails, so the icon lookup then uses that
        // text instead of a remote path.
        String content = info.msg.content;
        try {
            JSONObject obj = new JSONObject(info.msg.content);
            content = obj.optString("remote_path");
            String fileName = obj.optString("file_name");
            int fileSize = obj.optInt("size");
            fileNameText.setText(fileName);
            // Sizes use powers of 1000: 2500000 bytes shows as 2.50 M, 1500 bytes as 1.50 KB, and
            // 1000 bytes or less as a plain byte count; a missing size reads as 0 and shows 0 B.
            if (fileSize > 1000000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                fileSizeText.setText(decimalFormat.format((float) fileSize / (1000 * 1000)) + " M");
            } else if (fileSize > 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                fileSizeText.setText(decimalFormat.format((float) fileSize / 1000) + " KB");
            } else {
                fileSizeText.setText(fileSize + " B");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fileNameText.setText("");
            fileSizeText.setText("");
        }
        fileIcon.setImageResource(FileUtils.getFileIcon(content));
        // A new listener is set on each bind, so a tap opens the message bound at that moment.
        subContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSelectMode) {
                    return;
                }
                ActivityFileOpen.openFromMessage(itemView.getContext(), info.msg);
            }
        });
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_file, null);
    }

    @Override
    public void initContentViews() {
        // itemView already holds the inflated file layout inside subContainer when this runs, so
        // these lookups find it.
        fileIcon = itemView.findViewById(R.id.fileImage);
        fileNameText = itemView.findViewById(R.id.fileName);
        fileSizeText = itemView.findViewById(R.id.fileSize);
    }
}
