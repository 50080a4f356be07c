/*
 * Shows a chat's image messages full-screen in a swipeable pager, with a download and a grid
 * button that hide themselves. On creation it builds the pager adapter over its own message list,
 * then asks PresenterChatImage for image messages using the tag and type from the launching
 * intent. The presenter calls back through getImgResult, which fills the list and jumps to the
 * requested image. Downloads save the current image to the app's image folder. Completion, failure
 * and the delayed hide of the buttons all arrive as messages on one Handler, which also closes the
 * progress dialog.
 */
package com.gardevo.new_version.activity_chat_img;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.search_chat.ActivitiSearchChatFile;
import com.gardevo.base.BaseActivity;
import com.gardevo.inter.InterItemClick;
import com.gardevo.util_ysy.http.down_file.DownloadUtil;
import com.gardevo.utils.ToolFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityImageView extends BaseActivity implements InterChatImg {
    private AdapterImagePager adapterImagePager;
    private ImageView btnDownFile;
    private LinearLayout btnLayout;
    /**
     * Set only by a successful download and read by the what-1 message, which asks the media
     * scanner to index this file.
     */
    private File fileDown;
    private ViewPager imagePager;
    private String msgId;
    private PresenterChatImage presenterChatImage;
    private ImageView toGrideImage;
    /**
     * The adapter holds this same list instance, so appending here and calling
     * notifyDataSetChanged is what makes new pages appear.
     */
    private List<PIMMsgInfo> dataList = new ArrayList();
    private int type = 0;
    private int msgType = 0;
    private int tagId = 0;
    /**
     * Every message closes the progress dialog first, so what 0 (download failure) only does that.
     */
    private Handler handlerMsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityImageView.this.closeProgressDialog();
            // what 1 follows a successful download and broadcasts the saved file to the media
            // scanner. what 3 is the delayed timer that hides the button bar.
            if (msg.what == 1) {
                ActivityImageView.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + ActivityImageView.this.fileDown.getPath())));
            } else if (msg.what == 3) {
                ActivityImageView.this.btnLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter from PIMManager so search results stop reaching this activity
        // once it is gone.
        this.presenterChatImage.onDestory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        this.imagePager = (ViewPager) findViewById(R.id.imagePager);
        this.btnDownFile = (ImageView) findViewById(R.id.btnDownFile);
        this.toGrideImage = (ImageView) findViewById(R.id.toGrideImage);
        this.btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        initData();
        initEvent();
    }

    private void initEvent() {
        this.btnDownFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = ActivityImageView.this.imagePager.getCurrentItem();
                // When the list is still empty, getCurrentItem is 0 and size is 0, so this guard
                // shows the failure toast instead of throwing.
                if (pos >= ActivityImageView.this.dataList.size()) {
                    ActivityImageView.this.showTaost("下载失败");
                    return;
                }
                PIMMsgInfo msgInfo = ActivityImageView.this.dataList.get(pos);
                // Content starting with "location" holds the URL after that prefix, so "locationX"
                // yields "X". Any other content is a path that is appended to the fixed host
                // prefix.
                String url = msgInfo.msg.content.startsWith("location") ? msgInfo.msg.content.substring("location".length()) : "https://app.example" + msgInfo.msg.content;
                ActivityImageView.this.downLoadImage(url);
            }
        });
        this.toGrideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityImageView.this.toGridView();
            }
        });
        this.imagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityImageView.this.showBtnLayout();
                // Returning false leaves the event to the pager, so swiping still works while any
                // touch shows the buttons again.
                return false;
            }
        });
    }

    private void initData() {
        this.adapterImagePager = new AdapterImagePager(this.dataList, new InterItemClick() {
            @Override
            public void clickPos(int pos, int type) {
                // The adapter sends type 0 for a click on an image, which closes the viewer, and
                // (-1, -1) for a tap or fling on a photo, which shows the buttons. Any other pair
                // downloads the image at pos.
                if (type == 0) {
                    ActivityImageView.this.finish();
                } else if (type == -1 && pos == -1) {
                    ActivityImageView.this.showBtnLayout();
                } else {
                    PIMMsgInfo msgInfo = ActivityImageView.this.dataList.get(pos);
                    String url = msgInfo.msg.content.startsWith("location") ? msgInfo.msg.content.substring("location".length()) : "https://app.example" + msgInfo.msg.content;
                    ActivityImageView.this.downLoadImage(url);
                }
            }
        });
        this.imagePager.setAdapter(this.adapterImagePager);
        // The adapter is set before the presenter is created because a search result calls
        // getImgResult, which uses the adapter.
        this.presenterChatImage = new PresenterChatImage(this);
        Intent intent = getIntent();
        this.tagId = intent.getIntExtra("tagId", 0);
        this.msgId = intent.getStringExtra("msgId");
        this.type = intent.getIntExtra("type", 0);
        this.msgType = 2;
        // The message id is set before the search starts so the presenter can find that message's
        // index in the results.
        this.presenterChatImage.setMsgId(this.msgId);
        this.presenterChatImage.getImgeListData(this.tagId, this.type, this.msgType);
        // The buttons start visible and are hidden three seconds after opening.
        this.handlerMsg.sendEmptyMessageDelayed(3, 3000L);
    }

    private void showBtnLayout() {
        // Removing pending 3 messages before queuing a new one keeps only one hide timer active.
        if (this.btnLayout.getVisibility() == View.GONE) {
            this.btnLayout.setVisibility(View.VISIBLE);
            this.handlerMsg.removeMessages(3);
            this.handlerMsg.sendEmptyMessageDelayed(3, 3000L);
        }
    }

    private void toGridView() {
        ActivitiSearchChatFile.start(this, this.tagId, this.type, this.msgType);
    }

    @Override
    public void getImgResult(int pos, List<PIMMsgInfo> msgList) {
        // An empty result leaves the pager untouched.
        if (msgList.size() <= 0) {
            return;
        }
        // Appends rather than replaces. pos is the index the presenter found for the opening
        // message.
        this.dataList.addAll(msgList);
        this.adapterImagePager.notifyDataSetChanged();
        this.imagePager.setCurrentItem(pos);
    }

    private void downLoadImage(final String url) {
        // Only URLs starting with "http" are downloaded. Any other URL returns silently.
        if (!url.startsWith("http")) {
            return;
        }
        // The file name is the last segment after "/", so "a/b/c.jpg" gives "c.jpg". It is
        // appended to dirPath with no separator added.
        final String[] imgName = url.split("/");
        String dirPath = ToolFile.getImgRoot(this);
        String path = dirPath + imgName[imgName.length - 1];
        File filePath = new File(path);
        // A file already at that path counts as downloaded, so no progress dialog or network
        // request is made.
        if (filePath.exists()) {
            showTaost("下载完成");
        } else {
            showProgressDialog(null);
            DownloadUtil.get().download(url, dirPath, imgName[imgName.length - 1], new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    ActivityImageView.this.showTaost("下载完成");
                    ActivityImageView.this.fileDown = file;
                    ActivityImageView.this.handlerMsg.sendEmptyMessage(1);
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    ActivityImageView.this.showTaost("下载失败");
                    // The failure path still sends a message so the handler closes the progress
                    // dialog.
                    ActivityImageView.this.handlerMsg.sendEmptyMessage(0);
                }
            });
        }
    }

    /**
     * The extra keys used here are the ones initData reads back.
     */
    public static void toImageView(Context context, int tagId, String msgId, int type) {
        Intent intent = new Intent(context, ActivityImageView.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
