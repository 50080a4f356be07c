/*
 * Feeds a list of the user's stored emoticons from EmojiRepository, with an extra first cell that
 * opens the emoji manager screen. Each cell loads a thumbnail, sends the emoticon as an image
 * message on tap, and on long press shows a popup with move-to-top and delete buttons. The popup
 * and its three child views are created once and kept in public fields, so EmojiMoreClickListener
 * and EmojiRemoveListener can dismiss it and change its look. Sending reads the target chat and
 * read-receipt setting from EmojiState and reports progress through MessageSender's callback,
 * using the msgId suffixes that ChatHistoryAdapter renders.
 */
package app.chat.plus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.send.EmojiRepository;
import app.chat.send.EmojiState;
import app.chat.send.EmojiStore;
import app.chat.send.Emoticon;
import app.chat.send.MessageSender;
import app.share.message.ShareMessageCache;
import app.util.DensityUtil;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.ui.CustomPopupWindow;
import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.ImageInfo;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_manager_emoji.ActivityManagerEmoji;

import java.util.List;
import app.util.ParamUtil;

public class EmojiDetailAdapter extends BaseAdapter {
    public Context context;
    // 长按弹窗及其中的控件
    public CustomPopupWindow popupWindow;
    public TextView moreButton;
    public TextView deleteButton;
    public View divider;

    /**
     * Holds the list object the repository exposes when the adapter is created. Removals made
     * through the repository's items show up here as long as the repository keeps that same
     * object.
     */
    public List<Emoticon> emojiList = EmojiRepository.getInstance().items;

    public EmojiDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // One more than the emoticon count, because position 0 is the manager cell; position p
        // shows emojiList entry p - 1.
        return emojiList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than an emoticon.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        View ret = ParamUtil.inflate(viewGroup, R.layout.item_chat_self_emoj_detail, null);
        final ImageView imageView = (ImageView) ret.findViewById(R.id.imageview);
        // The manager cell shows a fixed icon and loads nothing remote.
        if (position == 0) {
            imageView.setImageResource(R.mipmap.icon_chat_album_empty);
        }
        else {
            Emoticon info = emojiList.get(position - 1);
            String remoteURL = "";
            // Keys prefixed with "location" are local paths. Only that prefix is
            // removed, so "location/a.png" becomes "/a.png".
            if (info.key.startsWith("location")) {
                remoteURL = info.key.substring("location".length());
            } else {
                // Above 300, both width and height are divided by 10:
                // 640x480 gives "_ps_=64_48". Otherwise only the height is divided: 200x300
                // gives "200_30".
                if (info.width > 300) {
                    remoteURL = ServerUrls.appHost + info.key + "?_ps_=" + info.width / 10
                            + "_" + info.height / 10;
                } else if (info.width == 0) {
                    // A width of 0 means no stored size, so a fixed 200x200 thumbnail is
                    // requested.
                    remoteURL = ParamUtil.concat(new StringBuilder().append(ServerUrls.appHost), info.key, "?_ps_=200_200");
                } else {
                    remoteURL = ServerUrls.appHost + info.key + "?_ps_=" + info.width
                            + "_" + info.height / 10;
                }
            }
            // For local keys this loads the path left after the prefix; for remote keys it loads
            // the sized server URL built above.
            Glide.with( viewGroup.getContext()).load(remoteURL).into(imageView);
        }

        // 表情被单击的逻辑
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 前往表情包管理的逻辑
                if (position == 0) {
                    Intent intent = new Intent(context,ActivityManagerEmoji.class);
                    context.startActivity(intent);
                } else {
                    Emoticon info = emojiList.get(position - 1);
                    // Local emoticons go through MessageSender.sendImage with the path after the
                    // prefix; only remote ones are built and sent here.
                    if (info.key.startsWith("location")) {
                        MessageSender.getInstance().sendImage(info.key.substring("location".length()));
                    } else {
                        MessageSender sender = MessageSender.getInstance();
                        // 发送图片
                        // 先设置远程url，其次设置宽高信息
                        String remoteURL = info.key;
                        // A width of 0 means no stored size, so 200x200 is used, matching the
                        // thumbnail request.
                        if (info.width == 0) {
                            sender.imageWidth = 200;
                            sender.imageHeight = 200;
                        } else {
                            sender.imageWidth = info.width;
                            sender.imageHeight = info.height;
                        }
                        // This PIMMsgInfo is the local copy handed to the callback for display.
                        // The SDK call below sends separate ImageInfo and MsgAction objects.
                        PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
                        pimMsgInfo.msg.receiverId = EmojiState.getInstance().selectedIndex;
                        pimMsgInfo.msg.receiverRole = EmojiState.getInstance().mode;
                        // Stored in microseconds, which is why ChatHistoryAdapter divides
                        // timestamps by 1000.
                        pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;

                        pimMsgInfo.msg.msgType = 2;
                        pimMsgInfo.msg.content = remoteURL;

                        pimMsgInfo.msg.senderId = CardManager.getInstance().getUid();
                        pimMsgInfo.msg.senderName = EmojiStore.getInstance().getSelectedEmoji();
                        pimMsgInfo.msg.senderPic = CardManager.getInstance().cardInfo.avatarUrl;
                        pimMsgInfo.msg.senderRole = 1;
                        pimMsgInfo.msg.width = sender.imageWidth;
                        pimMsgInfo.msg.height = sender.imageHeight;

                        // 设置消息是否需要回执
                        MsgAction msgAction = MsgAction.CreateMsgActionObj();
                        // The read-receipt request follows EmojiState.loading: true sets
                        // read_req_flag to 1, false sets it to 0.
                        if (EmojiState.getInstance().loading) {
                            msgAction.read_req_flag = 1;
                        } else {
                            msgAction.read_req_flag = 0;
                        }
                        pimMsgInfo.msg.action = msgAction;

                        // The temporary id ends in "sending", so the history list shows a spinner
                        // for it. It is assigned only when a callback exists, and the status
                        // updates below also run only then.
                        if (sender.callback != null) {
                            pimMsgInfo.msg.msgId = System.currentTimeMillis() + "sending";
                            sender.callback.onStateChanged(true, pimMsgInfo);
                        }
                        // Image Message Type
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.height = sender.imageHeight;
                        imageInfo.width = sender.imageWidth;
                        imageInfo.setRemote_path(remoteURL);

                        // 设置消息是否需要回执
                        MsgAction imageMsgAction = MsgAction.CreateMsgActionObj();
                        if (EmojiState.getInstance().loading) {
                            imageMsgAction.read_req_flag = 1;
                        } else {
                            imageMsgAction.read_req_flag = 0;
                        }

                        // 发送到服务器
                        MessageService service = PIMManager.getInstance().getMessageService();
                        int code = service.SendImageMessage(EmojiState.getInstance().selectedIndex, EmojiState.getInstance().mode, imageInfo, imageMsgAction, 0);
                        LogUtil.i("dev_history", "发送图片 IM code" + code);
                        // A code of 0 is handled as a failed send. The temporary id is replaced by
                        // an id built from it and "send_err", which brings up the resend icon.
                        if (code == 0) {
                            if (sender.callback != null) {
                                sender.callback.onStatusUpdate(false, pimMsgInfo.msg.msgId, ParamUtil.concat(new StringBuilder(), pimMsgInfo.msg.msgId, "send_err"));
                            }
                        } else {
                            // Any nonzero code becomes the new id with "sending" appended,
                            // replacing the temporary one; for example, code 42 gives "42sending".
                            if (sender.callback != null) {
                                sender.callback.onStatusUpdate(false, pimMsgInfo.msg.msgId, String.valueOf(code) + "sending");
                            }
                        }
                    }
                }
            }
        });

        // 表情被长按的逻辑
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The manager cell has no long-press menu, so the event is not consumed.
                if (position == 0) {
                    return false;
                }
                ShareMessageCache cache = ShareMessageCache.getInstance();
                // Any pending share selection is dropped when the menu opens.
                cache.messages.clear();

                // Built only on the first long press and reused afterwards, so the three view
                // fields stay assigned once set.
                if (popupWindow == null) {
                    popupWindow = new CustomPopupWindow(context, R.layout.pop_emoji_long_click);
                    deleteButton = (TextView) popupWindow.rootView.findViewById(R.id.delete);
                    moreButton = (TextView) popupWindow.rootView.findViewById(R.id.moreToPro);
                    divider = popupWindow.rootView.findViewById(R.id.lineCenter);

                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 设置外部可触摸
                    popupWindow.setOutsideTouchable(true);
                }
                // The listeners are rebound on every long press with the emojiList index (position
                // - 1) of the pressed emoticon.
                moreButton.setOnClickListener(new EmojiMoreClickListener(EmojiDetailAdapter.this, position - 1));
                deleteButton.setOnClickListener(new EmojiRemoveListener(EmojiDetailAdapter.this, position - 1));
                // Restores the normal look, because the first delete tap hides the more button and
                // the divider and paints delete red.
                moreButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                deleteButton.setBackgroundColor(Color.TRANSPARENT);
                // The x offset is half the image width minus 36dp. The negative y offset lifts the
                // popup by the image height plus 45dp, so it sits above the image instead of below
                // it.
                popupWindow.showAsDropDown(imageView, (imageView.getRight() - imageView.getLeft()) / 2 - DensityUtil.dpToPx(context, 36.0F),
                        -(imageView.getBottom() - imageView.getTop()) - DensityUtil.dpToPx(context, 45.0F));
                // Returning true consumes the long press.
                return true;
            }
        });
        return ret;
    }
}
