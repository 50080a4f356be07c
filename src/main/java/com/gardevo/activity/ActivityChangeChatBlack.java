/*
 * Lets the user pick a background image for one chat, or clear it. The path is stored in
 * preferences under "bg_chat" followed by the chat id. On opening, a stored path is loaded into
 * back_image as a preview. After a picture is picked it is saved, and the screen closes with
 * RESULT_OK so the caller can reload. Clearing stores an empty path and keeps the screen open.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.new_version.chose_pic.ToolToSelectPic;
import com.gardevo.utils.PreferencesUtil;

import java.util.ArrayList;

public class ActivityChangeChatBlack extends ActivitySubBase implements View.OnClickListener{

    RelativeLayout layout_remind,layout_safe;
    ImageView back_image;
    private String id;
    /**
     * Request code used to match the picker's result in onActivityResult.
     */
    private final int TOCHANGEBLACK=8723;

    /**
     * Starts this screen for the chat with the given id. The caller's request code gets RESULT_OK
     * only after a new picture is saved.
     */
    public static void toChangeBg(Activity activity,String id,int requestcode){
        Intent intent=new Intent(activity,ActivityChangeChatBlack.class);
        intent.putExtra("id",id);
        activity.startActivityForResult(intent,requestcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_chat_bg);
        setTitleText("设置背景");
        initView();
        initEvent();
    }

    private void initEvent() {
        layout_remind.setOnClickListener(this);
        layout_safe.setOnClickListener(this);
    }

    private void initView() {
        back_image=findViewById(R.id.back_image);
        layout_safe=findViewById(R.id.layout_safe);
        layout_remind=findViewById(R.id.layout_remind);
        id=getIntent().getStringExtra("id");
        String path= PreferencesUtil.getStringAttr("bg_chat"+id);
        // An empty stored value means no background, which is also what clearing writes.
        if(!TextUtils.isEmpty(path)){
            // The rows are made semi-transparent while a background is set. Clearing puts them
            // back to opaque.
            layout_safe.setAlpha(0.6f);
            layout_remind.setAlpha(0.6f);
            Glide.with(this).load(path).into(back_image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_remind:
                // Opens the picker for one picture, with videos hidden.
                ToolToSelectPic.create()
                        .setLitmitPic(1)
                        .showVideo(false)
                        .setRequestCode(TOCHANGEBLACK)
                        .start(this);
                break;
            case R.id.layout_safe:
                // Clearing sets no result, so a caller waiting on the request code does not get
                // RESULT_OK from this branch.
                PreferencesUtil.setStringAttr("bg_chat"+id,"");
                showTaost("设置完成");
                back_image.setImageBitmap(null);
                layout_safe.setAlpha(1f);
                layout_remind.setAlpha(1f);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case TOCHANGEBLACK:
                if(resultCode==RESULT_OK){
                    // The selection is read back through ToolToSelectPic, not from the data
                    // Intent.
                    ArrayList<ImageBean> pics= ToolToSelectPic.create().resultSelect();
                    // An empty selection leaves the stored background unchanged and keeps the
                    // screen open.
                    if(pics.size()<=0){
                        return;
                    }
                    String path= pics.get(0).getPath();
                    PreferencesUtil.setStringAttr("bg_chat"+id,path);
                    showTaost("设置完成");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
