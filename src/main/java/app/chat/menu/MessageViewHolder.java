/*
 * Base view holder for chat message rows. Its constructor looks up the avatar, name, time and
 * content views, then asks the subclass for a message-specific view and appends it to the content
 * layout. It also carries the long-press popup and the menu entries that ChatMenuClickListener
 * reads by position.
 */
package app.chat.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.plus.PopTextAdapter;
import app.chat.send.MsgEntry;
import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;
import app.ui.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public CustomPopupWindow longClickPopup;
    public ImageView userIcon;
    public TextView username;
    public TextView timeText;
    public LinearLayout contentLayout;
    /**
     * Starts empty, and ChatMenuClickListener indexes it with the tapped position, so it must hold
     * an entry for every row the popup shows.
     */
    public List<MsgEntry> menuItems = new ArrayList<>();
    public List<MsgInfo> msgList;
    public RecyclerView recyclerView;
    public PopTextAdapter popupAdapter;

    public MessageViewHolder(View itemView) {
        super(itemView);
        userIcon = itemView.findViewById(R.id.userIconLeft);
        username = itemView.findViewById(R.id.useNameLeft);
        timeText = itemView.findViewById(R.id.messageTime);
        contentLayout = itemView.findViewById(R.id.msgContent);
        try {
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // createContentView runs inside the superclass constructor, so the subclass's own
            // fields are not yet initialized when it is called. A failure is only printed, and the
            // holder is still built without a content view.
            contentLayout.addView(createContentView(), p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void bindData(MsgInfo mResultInfo, int position);

    public abstract View createContentView();

}
