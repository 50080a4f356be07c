/*
 * Lists recent chats and sends the content another app shared in to the chat the user picks. It
 * registers as the PIMManager listener, requests recent sessions, and fills messageList when
 * recResult receives startType 16. A tap opens a confirmation dialog; confirming reads the stored
 * incoming intent from ToolShareIntent and hands text, image, video or other file to
 * ToolChatPjimSend by MIME type. A successful send arrives as startType 8 and shows a finish
 * dialog, while the PjimSendLisener closes the host on failure. The host must be an ActivityShare
 * or subclass, because onAttach casts to it.
 */
package com.gardevo.new_version.from_system.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.chat.ToolChatPjimSend;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.entity.Message;
import com.gardevo.fragment.FragmentBase;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.activity_chat_new.chat_utils.PjimSendLisener;
import com.gardevo.new_version.activity_click_friend.ToolShareIntent;
import com.gardevo.new_version.activity_main.ActivityMain;
import com.gardevo.new_version.from_system.ActivityShare;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.utils.ToolBitmap;
import com.gardevo.utils.ToolGetUserInfo;
import com.gardevo.utils.ToolUri;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentFriendShare extends FragmentBase implements PIMListener {
    /**
     * Host set in onAttach; used for the progress dialog, finishing, and the app data directory.
     */
    private ActivityShare activity;
    private RecyclerView recyclerView;
    private AdatperShareFreind adatperShareFreind;
    /**
     * Row index chosen in sendToUserConfirm; sendToUser looks the row up again by this index after
     * the dialog closes.
     */
    private int itemClick = 0;

    /**
     * Label for the confirm button, "分享" for share type "1" and "发送" otherwise; the dialog
     * listener only checks for the cancel label.
     */
    private String dialogConfirmTxt = "分享";//or 发送

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (ActivityShare) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_share, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Registering here lets recResult receive both the session query started in
        // onActivityCreated and the send results; onDestroy removes it.
        PIMManager.getInstance().setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // messageList is the same list recResult refills, so the adapter only needs a notify after
        // each refill.
        adatperShareFreind = new AdatperShareFreind(messageList, new InterItemClick() {
            @Override
            public void clickPos(int position, int type) {
                sendToUserConfirm(position);
            }
        });
        recyclerView.setAdapter(adatperShareFreind);
        // The answer arrives later in recResult with startType 16.
        PIMManager.getInstance().getSessionService().QueryRecentSession();
    }

    private void sendToUserConfirm(int position) {
        itemClick = position;
        TextView textView = new TextView(getContext());
        Message message = messageList.get(itemClick);
        // Type "1" is set by ActivityShare; ActivityUseAppOpen sets "2", which takes the send
        // wording.
        if ("1".equals(ToolShareIntent.getInstance().getShareType())) {
            textView.setText("确定分享给" + message.getName() + "?");
            dialogConfirmTxt = "分享";
        } else {
            dialogConfirmTxt = "发送";
            textView.setText("确定发送给" + message.getName() + "?");
        }
        dialogStyleMy = new DialogStyleMy(getContext(), textView, dialogConfirmTxt, "取消", new DialogListener() {
            @Override
            public void click(String result) {
                dialogStyleMy.dismiss();
                // Any result other than the cancel label leads to a send.
                if (!result.equals("取消")) {
                    sendToUser();
                }
            }
        });
        dialogStyleMy.show();
    }

    private void sendToUser() {
        Message message = messageList.get(itemClick);
        // The row's id and type pick the target chat; setIconName looks type 1 rows up as users
        // and type 2 rows as teams.
        ToolChatPjimSend.getInstance().setSendTagId(message.getId(), message.getType());
        // Only failures are handled here; success is reported through recResult with startType 8,
        // which shows the finish dialog.
        ToolChatPjimSend.getInstance().setListener(new PjimSendLisener() {
            @Override
            public void sendResult(boolean isSucess, Object result) {
                if (!isSucess) {
                    showToast("发送失败");
                    activity.closeProgressDialog();
                    activity.finish();
                }
            }

            @Override
            public void changeSendId(boolean isSucess, String oldId, String newId) {
            }
        });
        Intent intent = ToolShareIntent.getInstance().getIntent();
        String action = intent.getAction();
        // Anything other than ACTION_SEND is treated as having no content: a toast appears and the
        // host finishes without sending.
        if (Intent.ACTION_SEND.equals(action)) {
            activity.showProgressDialog("");
            String type = intent.getType();
            // Branches on the MIME prefix; for example "image/jpeg" goes to sendImage, while
            // "application/pdf" falls through to the last branch and sendFile.
            if (type.startsWith("text/")) {
                final String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                ToolChatPjimSend.getInstance().sendText(text, false);
            } else if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String path = ToolUri.getPath(getContext(), imageUri);
                LogUtil.i("znh_share_", "file=" + path);
                // A stream that resolves inside this app's own data directory is refused with the
                // failure toast, and the host closes.
                if (isAppPrivatePath(path)) {
                    showToast("发送失败");
                    activity.closeProgressDialog();
                    activity.finish();
                    return;
                }
                ToolChatPjimSend.getInstance().sendImage(activity, path, false);
            } else if (type.startsWith("video/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String path = ToolUri.getPath(getContext(), imageUri);
                LogUtil.i("znh_share_", "file=" + path);
                if (isAppPrivatePath(path)) {
                    showToast("发送失败");
                    activity.closeProgressDialog();
                    activity.finish();
                    return;
                }
                // MediaPlayer reports milliseconds, so a 12500 ms clip is stored as 12 seconds.
                int mDuration = 0;
                MediaPlayer mp = new MediaPlayer();
                String thuPath = null;
                // If opening, preparing or saving the first-frame thumbnail throws IOException,
                // the trace is printed and thuPath stays null.
                try {
                    mp.setDataSource(getContext(), Uri.parse(path));
                    mp.prepare();
                    Bitmap bitmap = ToolBitmap.getVideoFirstImg(path);
                    thuPath = ToolBitmap.saveBitmap(getContext(), bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mDuration = mp.getDuration() / 1000;
                mp.release();
                File file = new File(path);
                if (file.exists()) {
                    // 50 MB
                    if (file.length() > 52428800L) {
                        Toast.makeText(getContext(), "请选择小于50M的视频", Toast.LENGTH_SHORT).show();
                        activity.closeProgressDialog();
                        return;
                    }
                }
                ImageBean imageBean = new ImageBean();
                imageBean.setDuration(mDuration);
                imageBean.setPath(path);
                imageBean.setVideoThumbnail(thuPath);
                // Videos go through sendVoide with the path, whole-second duration and thumbnail
                // path.
                ToolChatPjimSend.getInstance().sendVoide(imageBean, false);
            } else {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String path = ToolUri.getPath(getContext(), imageUri);
                LogUtil.i("znh_share_", "file=" + path);
                if (isAppPrivatePath(path)) {
                    showToast("发送失败");
                    activity.closeProgressDialog();
                    activity.finish();
                    return;
                }
                ToolChatPjimSend.getInstance().sendFile(path, false);
            }
        } else {
                showToast("分享内容为空");
                activity.finish();
        }
    }
    /**
     * Both paths are resolved with getCanonicalPath, so ".." segments and symbolic links are
     * settled before comparing, then the data directory itself or anything under it matches.
     * Appending the separator keeps a sibling such as dataDir plus "2" from matching. A null path
     * returns false and the send goes on; an IOException returns true, so an unresolvable path is
     * refused.
     */
    private boolean isAppPrivatePath(String path) {
        if (path == null) {
            return false;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Reassigned on each confirm; the listener dismisses whichever dialog this field holds when
     * clicked.
     */
    DialogStyleMy dialogStyleMy;
    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    /**
     * dfDate decides whether a message is from today by comparing yyyyMMdd strings; df and df2
     * format the time shown in the row.
     */
    DateFormat dfDate = new SimpleDateFormat("yyyyMMdd");
    DateFormat df = new SimpleDateFormat("HH:mm");
    DateFormat df2 = new SimpleDateFormat("MM-dd");
    /**
     * Shared with the adapter by reference and refilled in place by recResult.
     */
    private List<Message> messageList = new ArrayList<>();

    @Override
    public void recResult(int startType, BaseResult callResult) {
        // 16: recent session query result
        if (startType == 16) {
            // A null result, a code other than 200 or a null contact list leaves the current rows
            // unchanged.
            QueryRecentContacts recentContacts = (QueryRecentContacts) callResult;
            if (recentContacts != null && recentContacts.code == 200 && recentContacts.contactList != null) {
                messageList.clear();
                for (int i = 0; i < recentContacts.contactList.size(); i++) {
                    RecentSession recentSession = recentContacts.contactList.get(i);
                    // Only roles 1 and 2 are listed; the role becomes the row type that
                    // setIconName and sendToUser rely on.
                    if (recentSession.getRole() == 1 || recentSession.getRole() == 2) {
                        Message chatMessage = new Message();
                        chatMessage.msgType = recentSession.getLatest_msg().msg_type;
                        chatMessage.msgId = recentSession.getLatest_msg().msg_id;
                        // Types 14, 2 and 5 get fixed preview text; any other type shows the
                        // message content as is.
                        if (recentSession.getLatest_msg().msg_type == 14) {
                            chatMessage.setMessage("消息已撤回");
                        } else if (recentSession.getLatest_msg().msg_type == 2) {
                            chatMessage.setMessage("[图片]");
                        } else if (recentSession.getLatest_msg().msg_type == 5) {
                            chatMessage.setMessage("[语音]");
                        } else {
                            chatMessage.setMessage(recentSession.getLatest_msg().content);
                        }
                        chatMessage.setId(recentSession.id);
                        chatMessage.setType(recentSession.getRole());
                        chatMessage.setTimestamp(recentSession.getLatest_msg().timestamp);
                        // The stored timestamp is divided by 1000 before Date reads it as
                        // milliseconds, so it is treated as microseconds; setTimestamp above keeps
                        // the full value.
                        long timeStamp = recentSession.getLatest_msg().timestamp / 1000;
                        Date date = new Date(timeStamp);
                        Date dateNow = new Date();
                        // A message from the same yyyyMMdd as now shows HH:mm; any other day shows
                        // MM-dd.
                        if (dfDate.format(dateNow).equals(dfDate.format(date))) {
                            chatMessage.setTime(df.format(date));
                        } else {
                            chatMessage.setTime(df2.format(date));
                        }
                        chatMessage.setUnRead(recentSession.badge_count);
                        setIconName(chatMessage);//获得名字和头像
                        // bit 4: pinned, bit 2: unpinned
                        if ((recentSession.update_operation & 4) != 0) {
                            chatMessage.isTop = true;
                            messageList.add(0, chatMessage);
                        } else if ((recentSession.update_operation & 2) != 0) {
                            chatMessage.isTop = false;
                        } else {
                            chatMessage.isTop = false;
                            messageList.add(chatMessage);
                        }
                    }
                }
                // Only a successful query refreshes the adapter.
                adatperShareFreind.notifyDataSetChanged();
            }
        } else if (startType == 8) {
            // A missing send result or a non-200 code is ignored in this branch.
            SendMessageResult sendMessageResult = (SendMessageResult) callResult;
            if (sendMessageResult != null && sendMessageResult.code == 200) {
                activity.closeProgressDialog();
                sendFinish();
            }
        }
    }

    private DialogStyleMy dialogShare;

    /**
     * Shows the completion prompt the host stored in ToolShareIntent; "继续使用" opens ActivityMain
     * first, and either button finishes the host. Touches outside do not close it, so the user
     * must pick a button.
     */
    private void sendFinish() {
        TextView textView = new TextView(getContext());
        textView.setText(ToolShareIntent.getInstance().getShareFinish());
        dialogShare = new DialogStyleMy(getContext(), textView, "继续使用", "离开", new DialogListener() {
            @Override
            public void click(String result) {
                dialogShare.dismiss();
                if ("继续使用".equals(result)) {
                    Intent intent = new Intent(getContext(), ActivityMain.class);
                    startActivity(intent);
                }
                activity.finish();
            }
        });
        dialogShare.setCanceledOnTouchOutside(false);
        dialogShare.show();
    }

    /**
     * Type 1 rows whose id is the signed-in user's take that user's photo and userName, or
     * nickName when userName is empty; other type 1 rows use cached friend info, and type 2 rows
     * use cached team info. Rows with no cached match keep no name or avatar.
     */
    public void setIconName(Message chatMessage) {
        if (chatMessage.getType() == 1) {
            ItemDbUserInfo friendInfo = ToolGetUserInfo.getInfo().findOtherUserInfo(chatMessage.getId() + "");
            if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(chatMessage.getId() + "")) {
                chatMessage.setAvatar(ConfigAppInfo.getInstance().getUserInfo().userPhoto);
                if (!TextUtils.isEmpty(ConfigAppInfo.getInstance().getUserInfo().userName)) {
                    chatMessage.setName(ConfigAppInfo.getInstance().getUserInfo().userName);
                } else {
                    chatMessage.setName(ConfigAppInfo.getInstance().getUserInfo().nickName);
                }
            } else if (friendInfo != null) {
                chatMessage.setAvatar(friendInfo.user_icon);
                chatMessage.setName(friendInfo.user_name);
            }
        } else if (chatMessage.getType() == 2) {
            ItemDbUserInfo ituem = ToolGetUserInfo.getInfo().findTeamInfo(chatMessage.getId() + "");
            if (ituem != null) {
                chatMessage.setAvatar(ituem.user_icon);
                chatMessage.setName(ituem.user_name);
            }
        }
    }
}
