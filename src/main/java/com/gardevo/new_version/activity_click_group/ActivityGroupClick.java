/*
 * Lets the user pick one of their groups as the target for content handed to the app through a
 * send intent, then forwards that content as a chat message. The group type comes from the
 * launching intent's "code" extra and is sent to the team query; each returned group becomes a
 * list row. A tap opens a confirm dialog and stores the row index in itemClick, which sendToUser
 * reads back. sendToUser branches on the MIME type of the intent held by ToolShareIntent. A failed
 * send is reported by the listener set in onResume, and a successful one by recResult, which opens
 * the finish dialog.
 */
package com.gardevo.new_version.activity_click_group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.gardevo.new_version.activity_click_friend.AdatperMyFreind;
import com.gardevo.new_version.activity_click_friend.ToolShareIntent;
import com.gardevo.new_version.activity_main.ActivityMain;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.my_team.ItemTeam;
import com.gardevo.util_ysy.http.my_team.PackMyTeamDown;
import com.gardevo.util_ysy.http.my_team.PackMyTeamUp;
import com.gardevo.utils.ToolBitmap;
import com.gardevo.utils.ToolUri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityGroupClick extends ActivitySubBase implements PIMListener {
    /**
     * Backing list shared with the adapter; it is refilled in place, so the adapter's reference
     * stays valid and notifyDataSetChanged is enough to redraw.
     */
    private List<ItemDbUserInfo> messageList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AdatperMyFreind adatperMyFreind;
    /**
     * Index of the last tapped row, set by sendToUserConfirm before the dialog shows and read by
     * sendToUser after confirmation.
     */
    private int itemClick = 0;
    private DialogStyleMy dialogStyleMy;
    private DialogStyleMy dialogShare;
    private String dialogConfirmTxt="分享";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to);


        // Registered here and removed in onDestroy, so recResult only reaches this screen while it
        // exists.
        PIMManager.getInstance().setListener(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    private void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adatperMyFreind = new AdatperMyFreind(messageList, new InterItemClick() {
            @Override
            public void clickPos(int pos, int keyCode) {
                sendToUserConfirm(pos);
            }
        });

        recyclerView.setAdapter(adatperMyFreind);

        initList();
    }

    private void initList() {
        // Group type passed by the launching intent; if the extra is missing this is null and is
        // sent as-is.
        String code = getIntent().getStringExtra("code");
        PackMyTeamUp packMyTeamUp = new PackMyTeamUp();
        packMyTeamUp.groupType = code;
        packMyTeamUp.userId = ConfigAppInfo.getInstance().getUserInfo().userId;
        packMyTeamUp.start(new PackMyTeamDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown packHttpDown) {
                PackMyTeamDown packMyTeamDown = (PackMyTeamDown) packHttpDown;
                // Only code 0 refreshes the list; any other code leaves the current rows and shows
                // nothing to the user.
                if (packMyTeamDown.code == 0) {
                    messageList.clear();
                    for (int m=0;m<packMyTeamDown.dataList.size();m++){
                        ItemTeam itemTeam=packMyTeamDown.dataList.get(m);

                        ItemDbUserInfo itemDbUserInfo=new ItemDbUserInfo();
                        // groupId is stored as a string so groups fit the user-row type;
                        // sendToUser parses it back with Integer.parseInt.
                        itemDbUserInfo.user_id=""+itemTeam.groupId;
                        itemDbUserInfo.user_name=itemTeam.groupName;
                        itemDbUserInfo.user_icon=itemTeam.groupPhoto;
                        // Local drawable used as the row icon alongside the remote groupPhoto.
                        itemDbUserInfo.itemIcon= R.mipmap.default_advance_group;
                        messageList.add(itemDbUserInfo);
                    }
                    adatperMyFreind.notifyDataSetChanged();
                }
            }
        });
    }

    private void sendToUserConfirm(int pos) {
        itemClick = pos;
        TextView text = new TextView(this);

        ItemDbUserInfo itemDbUserInfo = messageList.get(itemClick);
        // Share type "1" picks the share wording for both the prompt and the confirm button; every
        // other value, including null, gets the send wording.
        if ("1".equals(ToolShareIntent.getInstance().getShareType())) {
            String msg = "确定分享给" + itemDbUserInfo.user_name + "?";
            text.setText(msg);

            dialogConfirmTxt="分享";
        } else {

            dialogConfirmTxt="发送";

            String msg = "确定发送给" + itemDbUserInfo.user_name + "?";
            text.setText(msg);
        }

        // The listener receives the label of the pressed button, so the check below compares it
        // with the same text passed as the cancel label.
        dialogStyleMy = new DialogStyleMy(this, text, dialogConfirmTxt, "取消", new DialogListener() {
            @Override
            public void click(String txt) {
                dialogStyleMy.dismiss();
                if (!txt.equals("取消")) {
                    sendToUser();
                }
            }
        });

        dialogStyleMy.show();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-set on every resume so this screen's handler is the one ToolChatPjimSend calls. Only
        // failures are handled here; success arrives through recResult.
        ToolChatPjimSend.getInstance().setListener(new PjimSendLisener() {
            @Override
            public void sendResult(boolean b, Object resultMsg) {
                // Closes the progress dialog opened in sendToUser so the screen does not stay
                // blocked after a failed send.
                if (!b) {
                    showTaost("发送失败");
                    closeProgressDialog();
                }
            }

            @Override
            public void changeSendId(boolean fromSDCard, String laseMsgId, String useMsgId) {

            }
        });
    }

    private void sendToUser() {
        try {
            ItemDbUserInfo itemDbUserInfo = messageList.get(itemClick);

            // Points the sender at the chosen group before any send call. The id comes from the
            // string built in initList, so a non-numeric id throws and lands in the outer catch.
            ToolChatPjimSend.getInstance().setSendTagId(Integer.parseInt(itemDbUserInfo.user_id), 2);

            Intent intent = ToolShareIntent.getInstance().getIntent();
            // Any intent other than a single send has nothing this screen can forward, so the
            // screen shows a message and closes.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                showProgressDialog("");
                String type = intent.getType();

                // Type is matched by MIME prefix. For example, "image/png" takes the image branch,
                // and anything not text, image or video is sent as a plain file.
                if (type.startsWith("text/")) {
                    String mSharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    ToolChatPjimSend.getInstance().sendText(mSharedText, false);
                } else if (type.startsWith("image/")) {
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    String file = ToolUri.getPath(this, imageUri);

                    LogUtil.i("znh_share_", "file=" + file);

                    ToolChatPjimSend.getInstance().sendImage(this, file, false);
                } else if (type.startsWith("video/")) {
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    String file = ToolUri.getPath(this, imageUri);

                    LogUtil.i("znh_share_", "file=" + file);

                    // Stays null if the thumbnail step throws, so the video is then sent without a
                    // thumbnail path.
                    String imgPath = null;
                    //保存第一帧图片
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.setDataSource(this, Uri.parse(file));
                        mp.prepare();

                        // The first frame is read from the file path and saved to a new image
                        // whose path becomes the video's thumbnail.
                        Bitmap img = ToolBitmap.getVideoFirstImg(file);
                        imgPath = ToolBitmap.saveBitmap(this, img);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // MediaPlayer reports milliseconds, so 12500 ms becomes 12 seconds (integer
                    // division truncates). The player is released right after, since only the
                    // duration was needed.
                    int dur = mp.getDuration() / 1000;
                    mp.release();

                    //判断文件限制大小
                    File file1 = new File(file);

                    // 52428800 is 50 × 1024 × 1024 bytes. A 52428801-byte file is rejected, while
                    // a file that does not exist passes this check.
                    if (file1.exists() && file1.length() > 52428800L) {
                        closeProgressDialog();
                        Toast.makeText(this, "请选择小于50M的视频", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ImageBean imageBean = new ImageBean();

                    imageBean.setDuration(dur);
                    imageBean.setPath(file);
                    imageBean.setVideoThumbnail(imgPath);
                    ToolChatPjimSend.getInstance().sendVoide(imageBean, false);
                } else {
                    Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    String file = ToolUri.getPath(this, fileUri);

                    LogUtil.i("znh_share_", "file=" + file);

                    ToolChatPjimSend.getInstance().sendFile(file, false);
                }
            } else {
                showTaost("分享内容为空");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
            showTaost("发送失败");
        }
    }

    @Override
    public void recResult(final int code, BaseResult obj) {

        // Only callback code 8 is handled here, and it is cast to a send result. Other codes are
        // ignored.
        if (code == 8) {
            SendMessageResult sendMessageResult = (SendMessageResult) obj;
            // Only result code 200 ends the flow; a null result or any other code leaves the
            // progress dialog open.
            if (sendMessageResult != null && sendMessageResult.code == 200) {
                closeProgressDialog();

                sendFinish();
            }
        }
    }

    private void sendFinish() {

        TextView textView = new TextView(this);
        // The message text comes from ToolShareIntent, so the same dialog serves whatever share
        // flow set it.
        String shareFinish = ToolShareIntent.getInstance().getShareFinish();
        textView.setText(shareFinish);

        dialogShare = new DialogStyleMy(this, textView, "继续使用", "离开", new DialogListener() {
            @Override
            public void click(String txt) {
                dialogShare.dismiss();
                // Continuing opens the main screen first. Both buttons then set RESULT_OK and
                // finish, so the caller sees success either way.
                if ("继续使用".equals(txt)) {
                    Intent intent = new Intent(ActivityGroupClick.this, ActivityMain.class);
                    startActivity(intent);
                }

                setResult(RESULT_OK);
                finish();
            }
        });
        // Prevents an outside tap from dismissing the dialog without finishing the activity, since
        // only a button press runs the finish step.
        dialogShare.setCanceledOnTouchOutside(false);
        dialogShare.show();
    }
}
