/*
 * Handles a long press on a chat row by showing a horizontal popup of actions above the pressed
 * view. The popup, its RecyclerView and its adapter are created once and stored on the holder,
 * then reused. Each press rebuilds holder.menuItems for the pressed message and refreshes the
 * adapter. Menu taps go to a ChatMenuClickListener bound to the same holder.
 */
package app.chat.menu;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.util.FileUtils;

import app.chat.plus.PopTextAdapter;
import app.chat.send.MsgEntry;
import app.share.message.ShareMessageCache;
import app.util.DensityUtil;

import app.ui.CustomPopupWindow;

public class MsgLongClickListener implements View.OnLongClickListener {
    /**
     * Holder, message and adapter position are captured when the listener is set during binding,
     * so they describe the row as it was bound then.
     */
    public final MessageViewHolder holder;
    public final MsgInfo msg;
    public final int position;

    public MsgLongClickListener(MessageViewHolder holder, MsgInfo msgInfo, int position) {
        this.holder = holder;
        this.msg = msgInfo;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
        pimMsgInfo.msg = this.msg;

        LogUtil.i("dev_chat_video_pop", pimMsgInfo.msg.content);
        // For messages that FileUtils reports as recallable, returns false without showing
        // anything, which leaves the long press unconsumed.
        if (FileUtils.isRecallable(pimMsgInfo.msg)) {
            return false;
        }

        // The shared message cache is emptied on every long press, before the menu is built.
        ShareMessageCache.getInstance().messages.clear();
        if (holder.longClickPopup == null) {
            holder.longClickPopup = new CustomPopupWindow(holder.itemView.getContext(), R.layout.pop_msg_long_click);
            holder.recyclerView = holder.longClickPopup.rootView.findViewById(R.id.recycler_pop_view);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The adapter holds the holder's menuItems list, so clearing and refilling that list
            // below changes what it shows after notifyDataSetChanged.
            holder.popupAdapter = new PopTextAdapter(holder.menuItems, new ChatMenuClickListener(holder));
            holder.recyclerView.setAdapter(holder.popupAdapter);
            // 点击外部消失
            holder.longClickPopup.setOutsideTouchable(true);
            // A non-null background is set along with outside touch so that a tap outside the
            // popup can dismiss it.
            holder.longClickPopup.setBackgroundDrawable(new BitmapDrawable());
            holder.longClickPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.longClickPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        holder.menuItems.clear();
        // Copy is offered only for msgType 1; collect and forward are added for every message,
        // giving two or three items.
        if (pimMsgInfo.msg.msgType == 1) {
            MsgEntry msgEntry = new MsgEntry();
            msgEntry.text = PJIMApplication.getAppString(R.string.copy);
            msgEntry.msgInfo = pimMsgInfo;
            msgEntry.status = position;
            // index marks which action an entry is (2 copy, 6 collect, 4 forward), and status
            // stores the row position.
            msgEntry.index = 2;
            holder.menuItems.add(msgEntry);
        }
        MsgEntry entry = new MsgEntry();
        entry.text = PJIMApplication.getAppString(R.string.msgCollect);
        entry.msgInfo = pimMsgInfo;
        entry.status = position;
        entry.index = 6;
        holder.menuItems.add(entry);
        entry = new MsgEntry();
        entry.text = PJIMApplication.getAppString(R.string.changeSend);
        entry.msgInfo = pimMsgInfo;
        entry.status = position;
        entry.index = 4;
        holder.menuItems.add(entry);
        holder.popupAdapter.notifyDataSetChanged();
        // Offsets are half v's width minus 5×40dp across, and v's height plus 45dp upward so the
        // popup sits above v. For example, with left 100, right 500, height 120 and density 2,
        // offsetX is 200−400=−200 and offsetY is −210.
        int offsetX = (v.getRight() - v.getLeft()) / 2
                - DensityUtil.dpToPx(holder.itemView.getContext(), 40) * 5;
        int offsetY = -(v.getBottom() - v.getTop()) - DensityUtil.dpToPx(holder.itemView.getContext(), 45);
        holder.longClickPopup.showAsDropDown(v, offsetX, offsetY);
        // Returns true after showing the menu, so the press is consumed and the click listener
        // does not fire when the finger lifts.
        return true;
    }
}
