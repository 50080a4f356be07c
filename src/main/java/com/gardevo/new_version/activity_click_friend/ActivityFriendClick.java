/*
 * Lists the user's friends and sends the content held in ToolShareIntent to the one tapped,
 * through ToolChatPjimSend. onCreate registers the activity as the PIMManager listener and starts
 * the HTTP friend load. A tap stores the row in itemClick, a confirm dialog follows, and
 * sendToUser reads itemClick again and picks a send call by MIME type. A successful send comes
 * back later through recResult and opens the finish dialog. A failure comes back through the send
 * listener set in onResume. ToolShareIntent must already hold the intent and type before a row is
 * tapped.
 */
package com.gardevo.new_version.activity_click_friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.chat.ToolChatPjimSend;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.activity_chat_new.chat_utils.PjimSendLisener;
import com.gardevo.new_version.activity_main.ActivityMain;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.my_friend.ItemFriend;
import com.gardevo.util_ysy.http.my_friend.PackMyFriendDown;
import com.gardevo.util_ysy.http.my_friend.PackMyFriendUp;
import com.gardevo.utils.ToolBitmap;
import com.gardevo.utils.ToolUri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityFriendClick extends ActivitySubBase implements PIMListener {

    RecyclerView recyclerView;
    private AdatperMyFreind adatperMyFreind;
    /**
     * This is the same list object the adapter holds, so clearing and refilling it, then calling
     * notifyDataSetChanged, is how rows change.
     */
    private List<ItemDbUserInfo> messageList = new ArrayList<>();

    /**
     * Carries the tapped row index from sendToUserConfirm to sendToUser, which runs after the
     * dialog closes.
     */
    private int itemClick = 0;
    private DialogStyleMy dialogStyleMy;
    private DialogStyleMy dialogShare;
    /**
     * Becomes the confirm button label; the dialog callback compares only against "取消", so
     * whichever label is used here starts the send.
     */
    private String dialogConfirmTxt = "分享";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to);

        // 注册监听，注册监听后，收到消息和随行数据能立即回调返回
        PIMManager.getInstance().setListener(this);

        initData();
    }

    /**
     * Removing the listener keeps recResult from reaching this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消注册
        PIMManager.getInstance().removeListener(this);
    }

    private void initData() {

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The click callback passes the adapter position on as the list index and ignores the type
        // argument.
        adatperMyFreind = new AdatperMyFreind(messageList, new InterItemClick() {
            @Override
            public void clickPos(int index, int type) {

                sendToUserConfirm(index);

            }
        });
        recyclerView.setAdapter(adatperMyFreind);

        // Runs after the adapter is attached, so the later notifyDataSetChanged has a view to
        // refresh.
        getUserData();
    }

    private void getUserData() {
        new PackMyFriendUp().start(new PackMyFriendDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {

                // Code 0 means success; any other code shows errStr and leaves the current list as
                // it is.
                if (down.code == 0) {
                    PackMyFriendDown pDown = (PackMyFriendDown) down;

                    // Cleared before refilling so a repeated load does not add the same friends
                    // twice.
                    messageList.clear();
                    for (int i = 0; i < pDown.dataList.size(); i++) {
                        ItemFriend item = pDown.dataList.get(i);

                        ItemDbUserInfo userItem = new ItemDbUserInfo();
                        // The numeric id is stored as text and turned back into an int by
                        // Integer.parseInt in sendToUser.
                        userItem.user_id = "" + item.userId;
                        // A nickname wins when it is non-empty; with a nickname of "" or null the
                        // account's userName is shown.
                        if (!TextUtils.isEmpty(item.nickName)) {
                            userItem.user_name = item.nickName;
                        } else {
                            userItem.user_name = item.userName;
                        }
                        userItem.user_icon = item.userPhoto;

                        messageList.add(userItem);

                    }
                    adatperMyFreind.notifyDataSetChanged();
                } else {
                    showTaost(down.errStr);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 绑定发送结果监听
        ToolChatPjimSend.getInstance().setListener(new PjimSendLisener() {
            @Override
            public void sendResult(boolean bSendSuccess, Object data) {
                if (!bSendSuccess) {
                    showTaost("发送失败");
                    closeProgressDialog();
                }
            }

            @Override
            public void changeSendId(boolean isFile, String oldId, String newId) {

            }
        });
    }

    private void sendToUserConfirm(int index) {

        itemClick = index;

        // A plain TextView is used as the dialog body.
        TextView edt = new TextView(this);
        ItemDbUserInfo item = messageList.get(itemClick);

        // Type "1" gives share wording and the "分享" button; any other value, including the default
        // "", gives send wording and "发送".
        if ("1".equals(ToolShareIntent.getInstance().getShareType())) {
            edt.setText("确定分享给" + item.user_name + "?");
            dialogConfirmTxt = "分享";
        } else {
            dialogConfirmTxt = "发送";
            edt.setText("确定发送给" + item.user_name + "?");
        }

        dialogStyleMy = new DialogStyleMy(this, edt, dialogConfirmTxt, "取消", new DialogListener() {
            @Override
            public void click(String index) {
                dialogStyleMy.dismiss();

                // Any button other than "取消" counts as confirmation.
                if (!index.equals("取消")) {
                    sendToUser();
                }
            }
        });
        dialogStyleMy.show();
    }

    private void sendToUser() {

        try {
            //触发指定用户发送
            showProgressDialog("");

            ItemDbUserInfo item = messageList.get(itemClick);

            // A user_id that is not numeric throws NumberFormatException, which the outer catch
            // turns into the failure toast.
            ToolChatPjimSend.getInstance().setSendTagId(Integer.parseInt(item.user_id), 1);

            Intent intent = ToolShareIntent.getInstance().getIntent();
            // Only ACTION_SEND intents are sent; any other action shows a toast and closes the
            // screen. A null intent or a null type throws inside the try and ends in the failure
            // toast.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                String type = intent.getType();

                // The branch is picked by MIME prefix. For example "image/jpeg" sends an image and
                // "video/mp4" sends a video, while "application/pdf" falls through to sendFile.
                if (type.startsWith("text/")) {
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);

                    ToolChatPjimSend.getInstance().sendText(text, false);

                } else if (type.startsWith("image/")) {
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    // The URI from EXTRA_STREAM is turned into a path string by ToolUri before the
                    // send call, which takes a path.
                    String imgPath = ToolUri.getPath(this, imageUri);
                    LogUtil.i("znh_share_", "file=" + imgPath);

                    ToolChatPjimSend.getInstance().sendImage(this, imgPath, false);

                } else if (type.startsWith("video/")) {
                    Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    String imgPath = ToolUri.getPath(this, videoUri);
                    LogUtil.i("znh_share_", "file=" + imgPath);

                    String path = "";
                    String cover = null;
                    int duration = 0;
                    Bitmap bitmap = null;

                    // The MediaPlayer is prepared only to read the clip length, and is released
                    // right after.
                    MediaPlayer mp = new MediaPlayer();
                    // On IOException the cover stays null, and the duration is still read after
                    // the catch.
                    try {
                        mp.setDataSource(this, Uri.parse(imgPath));
                        mp.prepare();

                        bitmap = ToolBitmap.getVideoFirstImg(imgPath);
                        cover = ToolBitmap.saveBitmap(this, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Milliseconds are cut to whole seconds, so 12,345 ms becomes 12.
                    duration = mp.getDuration() / 1000;
                    mp.release();

                    path = imgPath;

                    File videoFile = new File(path);
                    // The limit is 50 × 1024 × 1024 = 52,428,800 bytes, and only larger files are
                    // refused. If the file does not exist, the check is skipped and the send goes
                    // ahead.
                    if (videoFile.exists() && videoFile.length() > 1024 * 1024 * 50) {
                        closeProgressDialog();
                        Toast.makeText(this, "请选择小于50M的视频", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ImageBean imageBean = new ImageBean();
                    imageBean.setDuration(duration);
                    imageBean.setPath(path);
                    imageBean.setVideoThumbnail(cover);

                    // The path, seconds and cover are packed into an ImageBean for the video send.
                    ToolChatPjimSend.getInstance().sendVoide(imageBean, false);
                } else {
                    Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    String imgPath = ToolUri.getPath(this, fileUri);
                    LogUtil.i("znh_share_", "file=" + imgPath);

                    ToolChatPjimSend.getInstance().sendFile(imgPath, false);
                }

            } else {
                showTaost("分享内容为空");
                finish();
            }

        } catch (Exception e) {
            // Any runtime failure while sending, such as a parse error or a null extra, closes the
            // progress dialog and shows "发送失败".
            e.printStackTrace();
            closeProgressDialog();
            showTaost("发送失败");
        }
    }

    @Override
    public void recResult(int tagId, BaseResult result) {

        // Only results with tag 8 are handled here; all other tags are ignored.
        if (tagId == 8) {
            SendMessageResult sData = (SendMessageResult) result;
            if (sData != null) {

                // Only code 200 closes the progress dialog and opens the finish dialog; other
                // codes are ignored here.
                if (sData.code == 200) {
                    closeProgressDialog();
                    //选择完成，
                    sendFinish();
                }
            }
        }
    }

    private void sendFinish() {
        TextView edt = new TextView(this);
        // The message comes from ToolShareIntent, so the screen that opened this one can change
        // it.
        edt.setText(ToolShareIntent.getInstance().getShareFinish());

        dialogShare = new DialogStyleMy(this, edt, "继续使用", "离开", new DialogListener() {
            @Override
            public void click(String index) {

                dialogShare.dismiss();

                // "继续使用" also opens ActivityMain; with either button the result is RESULT_OK and
                // this screen closes.
                if ("继续使用".equals(index)) {
                    Intent intent = new Intent(ActivityFriendClick.this, ActivityMain.class);
                    startActivity(intent);

                }
                setResult(RESULT_OK);
                finish();
            }
        });
        // Touching outside does not close the dialog, so the user has to pick one of the two
        // buttons.
        dialogShare.setCanceledOnTouchOutside(false);
        dialogShare.show();
    }
}
