/*
 * Shows a group's announcement and lets its creator edit it. onCreate reads the group id and
 * creator flag, then sends a GroupStatusRequest parsed by DetailParser, and NoticeLoadCallback
 * receives the result. Only when the creator flag is set is an edit button added, handled by
 * NoticeEditClickListener. sendNotice shows a progress dialog and posts the new text with
 * GroupMsgRequest, passing that text to NoticeReleaseCallback as well.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevo.R;

import app.base.BaseActivity;
import e.i.f.f0.detail.DetailParser;
import e.i.f.f0.detail.GroupStatusRequest;
import app.groupmsg.GroupMsgRequest;
import app.groupmsg.GroupMsgResult;
import app.chat.callback.NoticeEditClickListener;
import app.chat.callback.NoticeLoadCallback;
import app.chat.callback.NoticeReleaseCallback;

/*
 * 群公告
 * */
public class ActivityGroupNotice extends BaseActivity {
    /*群id*/
    public int groupId;
    /*公告*/
    public EditText noticeInput;
    /**
     * Views for the announcement's sender: layout, avatar, name and send time.
     */
    public LinearLayout senderLayout;
    public ImageView senderIcon;
    public TextView senderName;
    public TextView sendTime;

    public boolean loaded;

    /*右上角编辑*/
    public TextView rightText;

    /**
     * Read from the "create" extra; it decides whether the edit button exists.
     */
    public boolean isCreate = false;/*创建者*/

    public String content = "";

    /**
     * Started without a result; the caller supplies the group id and whether the user created the
     * group.
     */
    public static void start(Activity activity, int groupId, boolean isCreate){
        Intent intent = new Intent(activity, ActivityGroupNotice.class);
        intent.putExtra("id", groupId);
        intent.putExtra("create", isCreate);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_noti);
        setTitleText(getString(R.string.teamNotice));

        // A missing extra gives group id 0, which is still sent with the request.
        groupId = getIntent().getIntExtra("id", 0);
        isCreate = getIntent().getBooleanExtra("create", false);
        senderLayout = (LinearLayout)findViewById(R.id.layoutSendUser);
        noticeInput = (EditText)findViewById(R.id.inputGroupNoti);

        senderIcon = (ImageView)findViewById(R.id.sendUserIcon);
        senderName = (TextView)findViewById(R.id.userName);
        sendTime = (TextView)findViewById(R.id.sendTime);

        GroupStatusRequest request = new GroupStatusRequest();
        request.groupId = groupId;
        request.isInGroup  =  "1";
        request.send(new DetailParser(), new NoticeLoadCallback(this));

        /*如果是群主*/
        if(isCreate){
            // rightText stays null for non-creators.
            rightText = setRightText(getString(R.string.edit), new NoticeEditClickListener(this));
        }

    }

    /*保存群公告*/
    public static void sendNotice(ActivityGroupNotice context, String content){
        // The dialog is shown before the request is sent; nothing in this method dismisses it.
        context.showProgressDialog("");

        GroupMsgRequest request = new GroupMsgRequest();
        request.groupId = context.groupId;
        request.content = content;
        // The text is given to the callback as well as the request, so the callback has what was
        // sent.
        request.send(new GroupMsgResult(), new NoticeReleaseCallback(context, content));
    }

}
