package app.chat.menu;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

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

/**
 * Shows the long-press menu for one message. The popup and its adapter are created once per holder
 * and reused on later presses.
 */
public class MsgLongClickListener implements View.OnLongClickListener {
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

        final PIMMsgInfo pimMsgInfo1 = pimMsgInfo;
        final MessageViewHolder holderT = this.holder;
        final int p = this.position;
        LogUtil.i("dev_chat_video_pop", pimMsgInfo1.msg.content);
        // No menu appears when FileUtils.isRecallable is true; false reports the press as
        // unconsumed.
        if (FileUtils.isRecallable(pimMsgInfo1.msg)) {
            return false;
        }

        // The shared ShareMessageCache is emptied before every menu.
        ShareMessageCache.getInstance().messages.clear();
        if (holderT.longClickPopup == null) {
            holderT.longClickPopup = new CustomPopupWindow(holderT.itemView.getContext(), R.layout.pop_msg_long_click);
            holderT.recyclerView = holderT.longClickPopup.rootView.findViewById(R.id.recycler_pop_view);
            holderT.recyclerView.setLayoutManager(new LinearLayoutManager(holderT.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holderT.popupAdapter = new PopTextAdapter(holderT.menuItems, new ChatMenuClickListener(holderT));
            holderT.recyclerView.setAdapter(holderT.popupAdapter);
            // 点击外部消失
            holderT.longClickPopup.setOutsideTouchable(true);
            // PopupWindow needs a background drawable for outside touches to dismiss it on older
            // Android versions.
            holderT.longClickPopup.setBackgroundDrawable(new BitmapDrawable());
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes to its items.
            holderT.longClickPopup.setWidth(-2);
            holderT.longClickPopup.setHeight(-2);
        }
        // Entries are rebuilt on every press. Copy is added only for msgType 1. The index value
        // tells entries apart (2 copy, 6 collect, 4 forward), and status carries the row position.
        holderT.menuItems.clear();
        if (pimMsgInfo1.msg.msgType == 1) {
            MsgEntry msgEntry = new MsgEntry();
            msgEntry.text = PJIMApplication.getAppString(R.string.copy);
            msgEntry.msgInfo = pimMsgInfo1;
            msgEntry.status = p;
            msgEntry.index = 2;
            holderT.menuItems.add(msgEntry);
        }
        MsgEntry entry = new MsgEntry();
        entry.text = PJIMApplication.getAppString(R.string.msgCollect);
        entry.msgInfo = pimMsgInfo1;
        entry.status = p;
        entry.index = 6;
        holderT.menuItems.add(entry);
        entry = new MsgEntry();
        entry.text = PJIMApplication.getAppString(R.string.changeSend);
        entry.msgInfo = pimMsgInfo1;
        entry.status = p;
        entry.index = 4;
        holderT.menuItems.add(entry);
        holderT.popupAdapter.notifyDataSetChanged();
        // Offsets are half v's width minus 5×40dp across, and v's height plus 45dp upward so the
        // popup sits above v. For example, with left 100, right 500, height 120 and density 2,
        // offsetX is 200−400=−200 and offsetY is −210.
        int offsetX = (v.getRight() - v.getLeft()) / 2
                - DensityUtil.dpToPx(holderT.itemView.getContext(), 40) * 5;
        int offsetY = -(v.getBottom() - v.getTop()) - DensityUtil.dpToPx(holderT.itemView.getContext(), 45) * 1;
        holderT.longClickPopup.showAsDropDown(v, offsetX, offsetY);
        // Returns true after showing the menu, so the press is consumed and the click listener
        // does not fire when the finger lifts.
        return true;
    }
}
