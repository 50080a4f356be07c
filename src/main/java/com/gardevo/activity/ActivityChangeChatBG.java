/*
 * Lets the user pick or clear a background image for one chat. The chat id arrives in the "id"
 * extra and is appended to "bg_chat" to form the preference key. Picking opens the shared image
 * picker with request code 8723, limited to one image and no video. On a successful pick,
 * onActivityResult stores the image path, returns RESULT_OK to the caller and closes. Clearing
 * stores an empty string under the same key and keeps the screen open.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardevo.R;

import app.base.BaseActivity;
import app.util.PrefsUtils;
import app.chat.localimage.LocalImageInfo;
import app.picker.EmojiManager;

import java.util.ArrayList;

/*
 * 更换聊天背景
 * */
public class ActivityChangeChatBG extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the "id" extra in onCreate; if the extra is absent this is null and
     * StringBuilder.append turns the key into "bg_chatnull".
     */
    public String chatId;

    //恢复默认
    public RelativeLayout layoutSafe;
    //从相册选取
    public RelativeLayout layoutRemind;
    //聊天背景
    public ImageView backImage;

    /**
     * Started for result so the caller learns when a new background was saved; the id goes in
     * under "id", which onCreate reads back.
     */
    public static void start(Activity activity, String chatId, int requestCode){
        Intent intent = new Intent(activity, ActivityChangeChatBG.class);
        intent.putExtra("id", chatId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8723 is the request code set on the picker in onClick; results for any other code are
        // ignored.
        if(requestCode == 8723){
            if(resultCode == RESULT_OK){
                // The selection comes from the picker manager, not from the result Intent.
                ArrayList<LocalImageInfo> localImageInfos = EmojiManager.getInstance().getSelected();
                // An empty selection saves nothing and leaves the screen open.
                if(localImageInfos.size() <= 0){
                    return;
                }
                // Only the first image is used, matching maxCount 1.
                String imagePath = localImageInfos.get(0).path;
                PrefsUtils.saveString(new StringBuilder("bg_chat").append(chatId).toString(), imagePath);
                showToast(getString(R.string.setBackgroundfinish));
                // RESULT_OK tells the starting activity a new path was stored.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_chat_bg);
        setTitleText(getString(R.string.setBackground));

        backImage = (ImageView)findViewById(R.id.back_image);
        layoutSafe = (RelativeLayout)findViewById(R.id.layout_safe);
        layoutRemind = (RelativeLayout)findViewById(R.id.layout_remind);

        chatId = getIntent().getStringExtra("id");

        layoutRemind.setOnClickListener(this);
        layoutSafe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_remind:
                // The picker is set up before open: one image, no video, and the request code that
                // onActivityResult checks.
                EmojiManager.getInstance().maxCount = 1;
                EmojiManager manager = EmojiManager.instance;
                manager.showVideo = false;
                manager.requestCode = 8723;
                manager.open(this);
                break;
            case R.id.layout_safe:
                // Reset writes an empty path instead of removing the key; no result is set and the
                // activity stays open.
                PrefsUtils.saveString(new StringBuilder("bg_chat").append(chatId).toString(), "");
                showToast(getString(R.string.setBackgroundfinish));
                backImage.setImageBitmap(null);
                layoutSafe.setAlpha(1);
                layoutRemind.setAlpha(1);
                break;
        }
    }
}
