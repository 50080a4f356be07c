/*
 * Lists one chat's messages of a single type, fetched once from the local store when the screen is
 * created. onCreate reads chat id, chat type and message type from the Intent, binds msgList to a
 * vertical RecyclerView adapter, and calls SearchLocalMessage, keeping the returned request id in
 * reqId. The reply comes back through recResult, which refills msgList only when its reqId
 * matches, then shows or hides the empty layout. EventBus UserInfoHolder events trigger a plain
 * redraw, and both the PIMManager listener and the EventBus subscription stay registered until
 * onDestroy.
 */
package com.gardevo.activity.search_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;

import app.base.BaseActivity;
import app.model.UserInfoHolder;
import app.chat.callback.search.SearchMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivitiSearchChatFile extends BaseActivity implements PIMListener {
    public RecyclerView contentList;

    public List<PIMMsgInfo> msgList = new ArrayList<>();
    public SearchMessageAdapter adapter;

    public int chatId = 0;
    public int chatType = 0;
    public int msgType = 1;


    public static void start(Activity context ,int id ,int type ,int msgType){
        Intent i = new Intent(context ,ActivitiSearchChatFile.class);
        i.putExtra("id" ,id);
        i.putExtra("type" ,type);
        i.putExtra("msgtype" ,msgType);
        context.startActivity(i);
    }

    @Subscribe
    public void getUserInfo(UserInfoHolder holder) {
        if( adapter!=null){
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat_file);

        PIMManager.getInstance().setListener(this);
        EventBus.getDefault().register(this);

        contentList = findViewById(R.id.search_content);

        LinearLayoutManager manager = new LinearLayoutManager(this ,LinearLayoutManager.VERTICAL ,false);
        contentList.setLayoutManager(manager);
        adapter = new SearchMessageAdapter(ActivitiSearchChatFile.this ,msgList);
        contentList.setAdapter(adapter);
        chatId = getIntent().getIntExtra("id" ,0);
        chatType = getIntent().getIntExtra("type" ,0);
        msgType = getIntent().getIntExtra("msgtype" ,1);
        // Current time in microseconds, the millisecond clock times 1000; for example 5,000 ms
        // becomes 5,000,000.
        long time = System.currentTimeMillis()*1000L;
        // The returned id is stored in reqId, which recResult compares against to ignore replies
        // to any other request.
        reqId = PIMManager.getInstance().getMessageService().SearchLocalMessage(chatId ,chatType ,time ,0L ,"" ,(short) 100 ,msgType);

    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate; unlike the message search screen, this
        // listener stays active while the screen is paused.
        EventBus.getDefault().unregister(this);
        PIMManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    public int reqId = 0;
    @Override
    public void recResult(int flag, BaseResult br) {
        switch (flag){
            // local message search result
            case 77:
                PIMMsgReadState prs = (PIMMsgReadState) br;
                if(reqId ==prs.reqId){
                    msgList.clear();
                    for (int i=0 ;i<prs.msgList.size() ;i++){
                        PIMMsgInfo info = new PIMMsgInfo();
                        info.msg = prs.msgList.get(i);
                        msgList.add(info);
                    }
                    adapter.notifyDataSetChanged();
                    // Checked after the refill, so a matching reply with no messages shows the
                    // empty layout and any non-empty reply hides it.
                    if(msgList.size()==0){
                        showEmptyLayout(4);
                    }else{
                        hitEmptyLayout();
                    }
                }
                break;
            default:break;
        }
    }







}
