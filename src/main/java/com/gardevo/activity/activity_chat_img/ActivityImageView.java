/*
 * Shows a swipeable pager of the image messages from one chat, opened at a given message. onCreate
 * starts a local message search, and MessageHistoryReceiver reports the results back through
 * onMessagesLoaded, which appends them and moves to a page. A Handler hides the button bar five
 * seconds after opening and asks the media scanner to index imageFile on message 1. downloadImage
 * turns a message's content into a URL and downloads it unless a file with that name already
 * exists. itemActionListener sends action 0 to downloadImage and action 1 to the share screen.
 */
package com.gardevo.activity.activity_chat_img;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_share.ActivityShare;

import app.util.FileUtils;

import app.base.BaseActivity2;
import app.businesscard.ServerUrls;
import app.file.download.FileDownloader;
import app.listener.ItemActionListener;
import app.chat.image.ForwardClickListener;
import app.chat.image.ImageDownloadListener;
import app.chat.image.ImagePageListener;
import app.chat.image.ImagePagerAdapter;
import app.chat.image.MessageHistoryReceiver;
import app.chat.image.MessageLoadListener;
import app.chat.image.MoreButtonClickListener;
import app.share.message.ShareMessageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//查看图片，显示下载按钮及查看多图
public class ActivityImageView extends BaseActivity2 implements MessageLoadListener {

    public ImageView gridButton;
    public ImageView downloadButton;
    public LinearLayout buttonLayout;
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;

    /**
     * The same instance is given to ImagePagerAdapter, and onMessagesLoaded appends to it and then
     * calls notifyDataSetChanged.
     */
    public List<PIMMsgInfo> messages = new ArrayList();
    public MessageHistoryReceiver msgListener;

    public int tagId;
    public int type;
    public int viewMode;
    public String msgId;

    public File imageFile;
    public PIMMsgInfo currentMsg;

    /**
     * onCreate reads these extras back under the same keys "tagId", "msgId" and "type".
     */
    public static void start(Context context, int tagId, String msgId, int type) {
        Intent intent = new Intent(context, ActivityImageView.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        viewPager = findViewById(R.id.imagePager);
        gridButton = findViewById(R.id.toGrideImage);
        downloadButton = findViewById(R.id.btnDownFile);
        buttonLayout = findViewById(R.id.btnLayout);
        pagerAdapter = new ImagePagerAdapter(messages, new ImagePageListener(this));
        viewPager.setAdapter(pagerAdapter);

        msgListener = new MessageHistoryReceiver(this);

        Intent intent = getIntent();
        tagId = intent.getIntExtra("tagId", 0);
        msgId = intent.getStringExtra("msgId");
        type = intent.getIntExtra("type", 0);
        viewMode = 2;

        // This is set before the search is issued, so the receiver already holds it when results
        // arrive.
        msgListener.anchorMsgId = msgId;

        long curtime = System.currentTimeMillis();

        // The current time in milliseconds is multiplied by 1000, giving microseconds:
        // 1,700,000,000,000 ms becomes 1,700,000,000,000,000. The search is capped at 150
        // messages, and its request id is stored on the receiver.
        msgListener.requestId = PIMManager.getInstance().getMessageService()
                .SearchLocalMessage(tagId, type, curtime * 1000, 0, "",
                        (short) 150, 2);

        // Message 3 arrives after 5000 ms and hides buttonLayout.
        handler.sendEmptyMessageDelayed(3, 5 * 1000);

        downloadButton.setOnClickListener(new MoreButtonClickListener(this));
        gridButton.setOnClickListener(new ForwardClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending message 3 so it cannot reach the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        PIMManager.getInstance().removeListener(msgListener);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message except the message-3 timer, which leaves any open progress dialog.
            if (msg.what != 3) {
                closeProgressDialog();
            }
            if (msg.what == 1) {//下载成功，显示
                //更新图库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + imageFile.getPath()));
                sendBroadcast(intent);
            } else if (msg.what == 3) {
                // hide the buttons some time after opening
                buttonLayout.setVisibility(View.GONE);
            }
        }
    };

    public ItemActionListener itemActionListener = new ItemActionListener() {
        @Override
        public void onItemAction(int position, int value) {
            // Only position is used; value is ignored.
            if (position == 0) {
                downloadImage(ActivityImageView.this, currentMsg);
            } else if (position == 1) {
                Intent intent = new Intent(ActivityImageView.this, ActivityShare.class);
                intent.setAction("app_share");
                // currentMsg is put into the cache before the share screen starts, so the message
                // is already there when that screen opens.
                ShareMessageCache.getInstance().updateMessage(currentMsg, true);
                startActivity(intent);
            }
        }
    };

    public static void downloadImage(final ActivityImageView activity, PIMMsgInfo msg) {

        String content = msg.msg.content;
        String url = "";
        // Only the leading "location" prefix is dropped. Whatever is left must
        // start with "http" or nothing is downloaded.
        if (content.startsWith("location")) {
            url = content.substring("location".length());
        } else {
            // Any other content is treated as a path on appHost. It is downloaded only if appHost
            // plus content begins with "http".
            url = ServerUrls.appHost + content;
        }
        if (url.startsWith("http")) {//如果图片地址正确
            String[] urls = url.split("/");
            String path = FileUtils.getDownloadDir();
            // No separator is inserted, so the name is joined directly to whatever getDownloadDir
            // returns.
            String savePath = path + urls[urls.length - 1];

            // An existing file counts as already downloaded: a toast is shown and no progress
            // dialog opens.
            if (new File(savePath).exists()) {
                activity.showToast(activity.getString(R.string.down_finish));
                return;
            }

            // The handler closes this dialog on any message other than 3.
            activity.showProgressDialog(null);
            ImageDownloadListener listener = new ImageDownloadListener(activity);
            FileDownloader.getInstance().download(url, path, urls[urls.length - 1], listener);
        }
    }


    @Override
    public void onMessagesLoaded(int second, List<PIMMsgInfo> messages) {
        // An empty result leaves the pager and its current page unchanged.
        if (messages.size() <= 0) {

            return;
        }

        this.messages.addAll(messages);

        pagerAdapter.notifyDataSetChanged();

        // Because results are appended, second is an index into the whole accumulated list, not
        // into this batch alone.
        viewPager.setCurrentItem(second);
    }

}
