/*
 * Drives the share flow between ShareView, the PIM SDK and the shared MessageSender. The fragment
 * calls readIntent, registerUploadCallback and queryRecentSessions in that order. The session
 * query result arrives in onResult and becomes the contact list; a tapped contact goes through
 * setTarget and showTargetPrompt, and the user's confirmation calls startShare. For in-app shares,
 * startShare sends the cached messages one at a time, and each successful send result in onResult
 * triggers the next. For shares from other apps, it reads the intent's stream or text by MIME type
 * and sends a single text, image, video or file.
 */
package app.share.friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.base.BaseActivity;
import app.util.UserCache;
import app.businesscard.CardManager;
import app.businesscard.ChatMessage;
import app.db.model.UserInfo2;
import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import app.chat.localimage.LocalImageInfo;
import app.org.event.NotifyListener;
import app.share.message.ImageSendCallback;
import app.share.message.MessageSender;
import app.share.message.ShareMessageCache;
import app.share.message.VideoSendCallback;
import app.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shared 相关业务逻辑处理
 */
public class SharePresenter {

    public BaseActivity activity;  //用于显示和关闭进度条
    public ShareView view;

    /**
     * Either "app_share" or, after readIntent, "otherAppShare". Every branch in showTargetPrompt,
     * startShare and onResult compares against "app_share" only.
     */
    public String shareAction = "app_share";  //分享还是其他应用主动跳转接口
    public ShareMessageSender sender;
    public ChatMessage target;

    // 存放分享到应用的图片等数据
    public List<PIMMsgInfo> shareMessages;
    /**
     * Index of the message last handed to the sender; onResult increments it before sending the
     * next one.
     */
    public int shareIndex = 0;

    //联系人列表，包括最近的群组和人
    public List<ChatMessage> recentContacts = new ArrayList<>();

    public SharePresenter(BaseActivity activity, ShareView view) {
        this.activity = activity;
        this.view = view;
        // The ShareTarget passed here declares no methods.
        this.sender = new ShareMessageSender(activity, new ShareTarget() {
        });
    }

    public void onResult(int type, BaseResult result) {
        // The result type decides the cast: 16 carries recent sessions and 8 a send result. Other
        // types are ignored.
        if (type == 16) {
            //查询最近会话
            QueryRecentContacts contactsResult = (QueryRecentContacts) result;
            // A null result, a code other than 200 or a null contact list leaves the previous
            // contacts in place and does not refresh the view.
            if (contactsResult != null && contactsResult.code == 200 && contactsResult.contactList != null) {
                recentContacts.clear();
                for (int i = 0; i < contactsResult.contactList.size(); i++) {
                    RecentSession session = contactsResult.contactList.get(i);
                    // Only sessions with role 1 or 2 become rows; sessions with any other role are
                    // dropped.
                    if (session.getRole() == 1 || session.getRole() == 2) { //人和群组
                        ChatMessage temp = new ChatMessage();
                        temp.msgType = session.getLatest_msg().msg_type;
                        temp.msgId = session.getLatest_msg().msg_id;
                        // Latest-message types 14, 2 and 5 show a fixed resource string as the
                        // preview; all other types show the raw content.
                        if (session.getLatest_msg().msg_type == 14) {
                            temp.content = PJIMApplication.getAppString(R.string.msgReback);
                        } else if (session.getLatest_msg().msg_type == 2) {
                            temp.content = PJIMApplication.getAppString(R.string.msgPicture);
                        } else if (session.getLatest_msg().msg_type == 5) {
                            temp.content = PJIMApplication.getAppString(R.string.msgVoice);
                        } else {
                            temp.content = session.getLatest_msg().content;
                        }
                        temp.targetId = session.id;
                        temp.role = session.getRole();
                        temp.timestamp = session.getLatest_msg().timestamp;
                        // Timestamps are in microseconds, matching the millis-times-1000 value
                        // built in startShare, so dividing by 1000 gives the milliseconds that
                        // Date expects.
                        Date date = new Date(session.getLatest_msg().timestamp / 1000);
                        Date now = new Date();

                        // A message from the same calendar day as now shows hour:minute, and any
                        // other day shows month-day. The days are compared as yyyyMMdd strings in
                        // the default time zone.
                        if (dayFormat.format(now).equals(dayFormat.format(date))) {
                            temp.timeText = timeFormat.format(date);
                        } else {
                            temp.timeText = monthDayFormat.format(date);
                        }
                        temp.badgeCount = session.badge_count;
                        if (temp.role == 1) {   //会话是人的信息
                            // For a session with the logged-in user, the card's avatar and
                            // nickname are used, falling back to the card's name when the nickname
                            // is empty. The ids are compared after turning targetId into a string.
                            UserInfo2 userInfo = UserCache.getInstance().createUserInfo(temp.targetId + "");
                            //登录的ID与用户ID相同，显示自己的昵称、头像
                            if ((temp.targetId + "").equals(CardManager.getInstance().cardInfo.userId)) {

                                temp.avatarUrl = CardManager.getInstance().cardInfo.avatarUrl;
                                if (!TextUtils.isEmpty(CardManager.getInstance().cardInfo.nickname)) {
                                    temp.displayName = CardManager.getInstance().cardInfo.nickname;
                                } else {
                                    temp.displayName = CardManager.getInstance().cardInfo.name;
                                }
                            } else {
                                temp.avatarUrl = userInfo.userIcon;
                                temp.displayName = userInfo.userName;
                            }
                        } else if (temp.role == 2) {   //会话是群组的信息
                            String userName = "";
                            String avatarUrl = "";
                            // A group missing from teamMap keeps the empty name and avatar set
                            // above.
                            UserInfo2 teamInfo = UserCache.getInstance().teamMap.get(temp.targetId + "");
                            if (teamInfo != null) {
                                userName = teamInfo.userName;
                                avatarUrl = teamInfo.userIcon;
                            }

                            temp.avatarUrl = avatarUrl;
                            temp.displayName = userName;
                        }
                        // Bit 4 pins the row by inserting it at the front, bit 2 drops the session
                        // from the list, and anything else is appended. For example, sessions A
                        // plain, B pinned, C with bit 2 and D pinned give the list D, B, A,
                        // because each pinned row goes ahead of the earlier pinned ones.
                        int update_operation = session.update_operation;
                        //置顶的会话
                        if ((update_operation & 4) != 0) {
                            temp.pinned = true;
                            recentContacts.add(0, temp);
                        } else if ((update_operation & 2) != 0) {
                            temp.pinned = false;
                        } else {
                            temp.pinned = false;
                            recentContacts.add(temp);
                        }
                    }
                }

                view.showContacts(recentContacts);
            }
        } else if (type == 8) {
            // Only a code of 200 counts as success, and the flow advances only then.
            SendMessageResult sendResult = (SendMessageResult) result;
            if (sendResult != null && sendResult.code == 200) {
                if (shareAction.equals("app_share")) {
                    if (shareMessages != null && shareMessages.size() > 0) {
                        // With three messages, startShare sent index 0. The first success sends
                        // index 1 and the second sends index 2. The third finds 2 < 2 false and
                        // finishes with empty text.
                        if (shareIndex < (shareMessages.size() - 1)) {
                            PIMMsgInfo info = shareMessages.get(++shareIndex);
                            sender.sendMessage(info);
                        } else {
                            view.onSendResult(true, "");
                        }
                    } else {
                        view.onSendResult(true, "");
                    }
                } else {
                    view.showShareResult(PJIMApplication.getAppString(R.string.share_finish_info));
                }
            } else {
                activity.closeProgressDialog();
                // The failure text is the code and the message joined by a space; for example, 500
                // and "x" give "500 x". The share then closes.
                view.onSendResult(true, sendResult.code + " " + sendResult.msg);
            }
        }
    }

    public void queryRecentSessions(){
        // Returns at once; the contacts arrive later through onResult type 16.
        PIMManager.getInstance().getSessionService().QueryRecentSession();
    }

    public void readIntent() {
        ShareMessageCache cache = ShareMessageCache.getInstance();
        // The sender keeps the same intent so that startShare can read its type and extras.
        sender.shareIntent = cache.intent;
        //分享内容
        shareAction = cache.intent.getAction();
        // Any action other than "app_share" is normalised to "otherAppShare".
        if (!shareAction.equals("app_share")) {  //其他应用分享
            shareAction = "otherAppShare";
        }
    }

    public void registerUploadCallback() {
        MessageSender messageSender = MessageSender.getInstance();
        // MessageSender is shared, so this replaces whatever listener it had. Send failures from
        // MessageSender then reach uploadCallback.
        messageSender.listener = uploadCallback;
    }

    /**
     * 转发或分享时的选择对话框
     */
    public void showTargetPrompt() {
        // Shows the same dialog for in-app forwarding and for shares from other apps, with
        // different button and title strings.
        if (shareAction.equals("app_share")) {
            view.showSendConfirm(
                    target,
                    PJIMApplication.getAppString(R.string.changeSend),
                    PJIMApplication.getAppString(R.string.suresendto));
        } else { //shareAction == otherAppShare
            view.showSendConfirm(
                    target,
                    PJIMApplication.getAppString(R.string.share),
                    PJIMApplication.getAppString(R.string.sureShareto));
        }
    }

    /**
     * 设置分享的目标人或群组
     *
     * @param target 选中的目标人或群组
     */
    public void setTarget(ChatMessage target) {
        this.target = target;
        ShareMessageCache cache = ShareMessageCache.getInstance();
        // Copied into the shared cache because ShareMessageSender reads the receiver from there.
        cache.targetId = target.targetId;
        cache.targetRole = target.role;
    }

    /**
     * 确定发送消息
     */
    public void startShare() {
        // Shown before any sending. It is closed by showShareResult, by the failure paths in
        // onResult, or by the empty-list case below.
        activity.showProgressDialog("");

        if (shareAction.equals("app_share")) {
            // The messages come back sorted from the cache. shareIndex restarts at 0, so a second
            // share starts again from the first message.
            shareMessages = ShareMessageCache.getInstance().getSortedMessages();
            shareIndex = 0;
            PIMMsgInfo firstInfo = shareMessages.size() > 0 ? shareMessages.get(0) : null;

            // With no cached messages, it reports the send failure and closes the share without
            // sending anything.
            if (firstInfo == null) {
                view.onSendResult(true, PJIMApplication.getAppString(R.string.send_fail));
                activity.closeProgressDialog();
                return;
            }

            sender.sendMessage(firstInfo);
        } else { // 其他应用分享
            // Dispatch is by MIME type prefix: text/ sends text or a file, image/ an image, video/
            // a video, and any other type is sent as a file from EXTRA_STREAM. For example,
            // text/html is sent from EXTRA_TEXT even when a stream is attached, because only
            // text/plain checks for the stream.
            String type = sender.shareIntent.getType();//尝试获取分享的文件
            LogUtil.i("znh_share_getData", type + "  " + sender.shareIntent.toString());
            // such as:
            //凡是以text/开头的Type，都是操作文本的，可以用text/plain与通配符text/*，这种类型会过滤出来关于文本的应用。
            //凡是以image/开始的Type，都是操作图片的，可以用image/*.
            //凡是以audio/开始的Type，都是操作声音文件的，可以用audio/*.
            //凡是以video/开始的Type，都是操作视频文件的，可以用video/*.
            //凡是以application/开始的Type，都是操作应用程序的，可以用application/*
            if (type.startsWith("text/")) {
                // "text/plain" with an EXTRA_STREAM is read as a file stream; otherwise the text
                // is sent from EXTRA_TEXT.
                if (type.equals("text/plain")
                        && sender.shareIntent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                    Uri uri = sender.shareIntent
                            .getParcelableExtra(Intent.EXTRA_STREAM);
                    String path = FileUtils.getPath(sender.context, uri);
                    // Paths inside this app's own data directory are refused with a status text
                    // instead of being sent.
                    if (isAppDataPath(path)) {
                        view.showStatusText("\u5206\u4eab\u5185\u5bb9\u672a\u627e\u5230");
                        return;
                    }
                    MessageSender.getInstance().sendFile(path, false);
                } else {
                    String autoTxt = sender.shareIntent.getStringExtra(Intent.EXTRA_TEXT);
                    MessageSender.getInstance().sendText(autoTxt, false);
                }
            } else if (type.startsWith("image/")) {
                // 从分享中获取文件的Uri
                Uri uri = sender.shareIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                String file = FileUtils.getPath(sender.context, uri); // 获取文件路径
                LogUtil.i("znh_share_", "file=" + file);
                // An empty path, or one inside the app's data directory, shows a status text;
                // otherwise the image is uploaded.
                if (!TextUtils.isEmpty(file) && !isAppDataPath(file)) {
                    MessageSender imageSender = MessageSender.getInstance();
                    Bitmap bitmap = null;
                    File imageFile = new File(file);
                    if (imageFile.exists() && imageFile.isFile()) {
                        try {
                            bitmap = BitmapFactory.decodeFile(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 读取不到图片时使用默认尺寸
                    imageSender.width = 200;
                    imageSender.height = 200;
                    // The size was preset to 200 by 200 just above and is replaced by the bitmap's
                    // size only when the file decodes; a missing or undecodable file keeps 200 by
                    // 200.
                    if (bitmap != null) {
                        imageSender.width = bitmap.getWidth();
                        imageSender.height = bitmap.getHeight();
                    }
                    PIMMsgInfo imageInfo = new PIMMsgInfo();
                    imageInfo.msg.receiverId = imageSender.getReceiverId();
                    imageInfo.msg.receiverRole = imageSender.getReceiverRole();
                    // Microsecond timestamp, millis times 1000, the same unit that onResult
                    // divides back down.
                    imageInfo.msg.timestamp = System.currentTimeMillis() * 1000L;
                    MsgInfo msg = imageInfo.msg;
                    msg.msgType = 2;
                    // The "location" prefix marks the content as a local path, the form
                    // ShareMessageSender strips.
                    msg.content = "location" + file;
                    msg.senderId = CardManager.getInstance().getUserId();
                    msg.senderName = CardManager.getInstance().cardInfo.nickname;
                    msg.senderPic = CardManager.getInstance().cardInfo.avatarUrl;
                    msg.senderRole = 1;
                    msg.width = imageSender.width;
                    msg.height = imageSender.height;
                    msg.status = 0;
                    NotifyListener listener = imageSender.listener;
                    if (listener != null) {
                        // The placeholder id and a done state are reported before the upload
                        // starts; the presenter's uploadCallback ignores done states.
                        msg.msgId = "image_sending";
                        listener.onStateChanged(true, imageInfo);
                    }
                    ImageUploadRequest request = new ImageUploadRequest();
                    request.file = new File(file);
                    request.uploadType = 1;
                    request.send(new FileInfoParser(), new ImageSendCallback(imageSender, false));
                } else {
                    view.showStatusText("\u5206\u4eab\u5185\u5bb9\u672a\u627e\u5230");
                }
            } else if (type.startsWith("video/")) {
                Uri uri = sender.shareIntent
                        .getParcelableExtra(Intent.EXTRA_STREAM);
                String path = FileUtils.getPath(sender.context, uri);
                if (isAppDataPath(path)) {
                    view.showStatusText("\u5206\u4eab\u5185\u5bb9\u672a\u627e\u5230");
                    return;
                }
                String displayName;
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    // Preparing the player reads the video so its duration is known. If setting
                    // the source, preparing or saving the thumbnail throws IOException, there is
                    // no snapshot name.
                    mediaPlayer.setDataSource(sender.context, Uri.parse(path));
                    mediaPlayer.prepare();
                    Bitmap bitmap = FileUtils.getVideoThumbnail(path);
                    displayName = FileUtils.saveBitmap(sender.context, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    displayName = null;
                }
                // Converts milliseconds to whole seconds; for example, 12500 becomes 12.
                int duration = mediaPlayer.getDuration() / 1000;
                mediaPlayer.release();

                File file = new File(path);
                if (file.exists()) {
                    long size = file.length();
                    // 50 * 1024 * 1024 is 52428800 bytes, and a larger file stops the share with a
                    // status text. A file that does not exist skips this check.
                    if (size > (50 * 1024 * 1024)) {
                        activity.closeProgressDialog();
                        view.showStatusText(
                                PJIMApplication.getAppString(R.string.place_no_more_50m));
                        return;
                    }
                }

                LocalImageInfo videoInfo = new LocalImageInfo();
                videoInfo.duration = duration;
                videoInfo.path = path;
                videoInfo.displayName = displayName;
                MessageSender videoSender = MessageSender.getInstance();
                String snapshot = videoInfo.displayName;
                // 有截图时先上传截图
                if (!TextUtils.isEmpty(snapshot)) {
                    // With a saved thumbnail, the snapshot is uploaded first and VideoSendCallback
                    // carries the video info on. Without one, the video is sent with an empty
                    // snapshot.
                    ImageUploadRequest request = new ImageUploadRequest();
                    request.file = new File(snapshot);
                    request.uploadType = 1;
                    request.send(new FileInfoParser(), new VideoSendCallback(videoSender, videoInfo, false));
                } else {
                    videoSender.sendLocalVideo("", videoInfo, false);
                }
            }else{
                Uri uri = sender.shareIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                String path = FileUtils.getPath(sender.context, uri);
                if (isAppDataPath(path)) {
                    view.showStatusText("\u5206\u4eab\u5185\u5bb9\u672a\u627e\u5230");
                    return;
                }
                MessageSender.getInstance().sendFile(path, false);
            }
        }
    }

    /**
     * 判断路径是否位于本应用的私有数据目录中
     */
    private boolean isAppDataPath(String path) {
        // An empty or null path counts as outside the data directory.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(sender.context.getApplicationInfo().dataDir).getCanonicalPath();
            // Canonical paths resolve links and ".." segments before the comparison. Matching on
            // the directory plus a separator stops a sibling directory whose name merely starts
            // with the same text from matching.
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as inside the data directory, so the share
            // is refused.
            return true;
        }
    }

    public NotifyListener uploadCallback = new NotifyListener() {
        @Override
        public void onNotify(String objectId, String imageUrl) {

        }

        @Override
        public void onStatusUpdate(boolean success, String objectId, String value) {
        }

        //发送结果回调
        @Override
        public void onStateChanged(boolean isDone, Object obj) {
            // Only a not-done state reacts, ending the share with the send-failure text. Done
            // states and the other two callbacks do nothing.
            if (!isDone) {
                if (view != null) {
                    view.onSendResult(true, PJIMApplication.getAppString(R.string.send_fail));
                }
            }
        }
    };

    /**
     * These formats use the default locale and time zone and are only used from onResult.
     */
    public DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    public DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public DateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
}
