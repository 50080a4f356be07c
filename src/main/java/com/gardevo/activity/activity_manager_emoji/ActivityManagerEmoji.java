/*
 * Manages the user's emoticons: a grid backed by EmojiAdapter, a picker for adding one, an
 * enlarged preview in a dialog, and a management mode whose delete button shows how many items are
 * selected. The adapter reports taps through emojiListener. Position -1 configures the
 * EmojiManager singleton and starts the picker. The picked file comes back in onActivityResult
 * under requestCode and is uploaded. An EventBus subscription to ExtraModel, registered in
 * onCreate and removed in onDestroy, redraws the grid and the delete count.
 */
package com.gardevo.activity.activity_manager_emoji;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.base.BaseActivity;
import app.businesscard.ServerUrls;
import app.model.ExtraModel;
import app.listener.ItemActionListener;
import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import app.chat.send.Emoticon;
import emoji.manager.EmojiAdapter;
import emoji.manager.EmojiDeleteAllListener;
import emoji.manager.EmojiDismissListener;
import emoji.manager.EmojiEditToggleListener;
import emoji.manager.EmojiUploadCallback;
import app.chat.localimage.LocalImageInfo;
import app.picker.EmojiManager;
import app.ui.dialog.ThreeButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class ActivityManagerEmoji extends BaseActivity {

    public EmojiAdapter adapter;
    public TextView rightText;
    public GridView gridView;
    public ThreeButtonDialog dialog;
    public View btnManagerLayout;
    public TextView deleteButton;
    //上传表情的请求码
    public int requestCode = 345;
    //点击事件监听
    public ItemActionListener emojiListener = new ItemActionListener() {

        @Override
        public void onItemAction(int position, int type) {
            // Type -11 is tested before position, so a -11 action only refreshes the delete text,
            // whatever position comes with it.
            if (type == -11) {//刷新删除按钮文字
                updateDeleteText();
            } else if (position == -1) {
                //上传表情
                EmojiManager.getInstance().mode = 1;
                EmojiManager.getInstance().maxCount =  1;
                // The picker keeps this code and onActivityResult compares against the same field,
                // so both must stay in step or the picked image is dropped.
                EmojiManager.getInstance().requestCode = requestCode;
                EmojiManager.getInstance().multiSelect = true;
                EmojiManager.getInstance().start(ActivityManagerEmoji.this);
            } else {//查看大图
                // Positions are shifted by one against adapter.emojis: position 1 shows
                // emojis.get(0), position 2 shows emojis.get(1).
                Emoticon emoticon = adapter.emojis.get(position - 1);

                // The preview dialog and its ImageView are built on the first tap and reused
                // afterwards. imageView is only assigned here, so the Glide call below relies on
                // this block having run once.
                if (imageDialog == null) {
                    View imageLayout = LayoutInflater.from(ActivityManagerEmoji.this).inflate(R.layout.layout_imageview, null);
                    imageView = (ImageView) imageLayout.findViewById(R.id.imageview);
                    imageDialog = new ThreeButtonDialog(ActivityManagerEmoji.this, imageLayout,
                            getString(R.string.sure), new EmojiDismissListener(ActivityManagerEmoji.this));
                }
                String url = "";
                // For keys with the "location" prefix, the rest of the key is used as the whole
                // URL, with no host and no size parameter.
                if (emoticon.key.startsWith("location")) {
                    url = emoticon.key.substring("location".length());
                } else {
                    // Above 300, width is divided by ten before it goes into _ps_. From 1 to
                    // 300 it is used as is. height is always divided by ten.
                    if (emoticon.width > 300) {
                        // Example: width 640 and height 480 give "?_ps_=64_48".
                        url = ServerUrls.appHost + emoticon.key + "?_ps_=" + emoticon.width / 10 + "_" + emoticon.height / 10;
                    } else if (emoticon.width == 0) {
                        // With width 0 the size part is fixed at 200_200 and height is not used at
                        // all.
                        url = ServerUrls.appHost + emoticon.key + "?_ps_=200_200";
                    } else {
                        // Example: width 200 and height 150 give "?_ps_=200_15".
                        url = ServerUrls.appHost + emoticon.key + "?_ps_=" + emoticon.width + "_" + emoticon.height / 10;
                    }
                }
                Glide.with(ActivityManagerEmoji.this).load(url).into(imageView);
                imageDialog.show();
            }
        }

    };
    public ImageView imageView;
    public ThreeButtonDialog imageDialog;

    //更新删除按钮文字
    public void updateDeleteText() {
        LogUtil.i("dev_manager", (btnManagerLayout.getVisibility() == View.VISIBLE) + "   " + adapter.countSelected());
        // The count is written only while the management layout is visible. Otherwise the button
        // keeps its old text.
        if (btnManagerLayout.getVisibility() == View.VISIBLE) {
            deleteButton.setText(new StringBuilder("删除(").append(adapter.countSelected()).append(")").toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is read from the EmojiManager singleton, not from the returned Intent. An
        // empty selection does nothing.
        if (this.requestCode == requestCode) {
            ArrayList<LocalImageInfo> images = EmojiManager.getInstance().getSelectedImages();
            if (images.size() > 0) {
                // Only the first selected image is uploaded, which matches the maxCount of 1 set
                // before the picker started.
                String fileUrl = images.get(0).path;
                // The progress dialog is shown before the asynchronous upload. EmojiUploadCallback
                // is given this activity to work with when the reply arrives.
                showProgressDialog("");
                ImageUploadRequest imageUploadRequest = new ImageUploadRequest();
                imageUploadRequest.file = new File(fileUrl);
                imageUploadRequest.uploadType = 1;
                imageUploadRequest.send(new FileInfoParser(), new EmojiUploadCallback(this));

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_emoji);
        btnManagerLayout = findViewById(R.id.btnManagerLayout);
        deleteButton = (TextView) findViewById(R.id.deleteEmoji);
        gridView = (GridView) findViewById(R.id.gridview);
        // Keeps the view returned for the right-hand title text. Its clicks toggle edit mode
        // through EmojiEditToggleListener.
        rightText = setRightText("整理", new EmojiEditToggleListener(this));
        setTitleText("表情管理");
        adapter = new EmojiAdapter(this, emojiListener);
        gridView.setAdapter(adapter);
        deleteButton.setOnClickListener(new EmojiDeleteAllListener(this));
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void reflush(ExtraModel o) {
        // Any ExtraModel post, whatever its content, redraws the grid and recounts the selection.
        adapter.notifyDataSetChanged();
        updateDeleteText();
    }

}
