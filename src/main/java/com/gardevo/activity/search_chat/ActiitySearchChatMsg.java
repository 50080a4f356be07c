/*
 * Screen for searching one chat's messages. start packs the chat id, chat type and message type
 * into the Intent, and onCreate reads them back with defaults of 0, 0 and 1, binds the views, and
 * hands click and text-change handling to separate listener objects built with this activity.
 * Search replies arrive asynchronously through recResult, which replaces the contents of msgList,
 * the list the adapter shares, and redraws it. The activity registers as the PIMManager listener
 * in onCreate and onResume and removes itself in onPause, so replies that come while it is paused
 * are not delivered here.
 */
package com.gardevo.activity.search_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;

import app.base.BaseActivity;
import app.chat.callback.search.ClearSearchClickListener;
import app.chat.callback.search.FinishClickListener;
import app.chat.callback.search.SearchFileClickListener;
import app.chat.callback.search.SearchImageClickListener;
import app.chat.callback.search.SearchMessageAdapter;
import app.chat.callback.search.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class ActiitySearchChatMsg extends BaseActivity implements PIMListener {
    public RecyclerView contentList;
    public ImageView resetButton ;
    /**
     * Shared by reference with the adapter built in onCreate; recResult clears and refills it in
     * place and never swaps it, so the adapter always sees the current results.
     */
    public List<PIMMsgInfo> msgList = new ArrayList<>();
    public SearchMessageAdapter adapter;
    public LinearLayout otherLayout ,documentLayout,imageLayout;
    public EditText searchEditText;
    public ImageView backButton;

    public int chatId = 0;
    public int chatType = 0;
    /**
     * Starts at 1, the same fallback onCreate uses when the Intent has no "msgtype" extra.
     */
    public int msgType = 1;



    /**
     * The extra keys written here must match the ones read in onCreate; a missing int extra falls
     * back to the default given there.
     */
    public static void start(Activity context ,int id ,int type ,int msgType){
        Intent i = new Intent(context ,ActiitySearchChatMsg.class);
        i.putExtra("id" ,id);
        i.putExtra("type" ,type);
        i.putExtra("msgtype" ,msgType);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hitTitleLayout();
        setContentView(R.layout.activity_search_chat_msg);
        PIMManager.getInstance().setListener(this);
        resetButton = findViewById(R.id.resetTxt);
        backButton = findViewById(R.id.back_detail);
        contentList = findViewById(R.id.search_content);
        otherLayout = findViewById(R.id.search_other_layout);
        searchEditText = findViewById(R.id.search_editText);
        documentLayout = findViewById(R.id.search_doucment);
        imageLayout = findViewById(R.id.searhc_img);
        LinearLayoutManager manager = new LinearLayoutManager(this ,LinearLayoutManager.VERTICAL ,false);
        contentList.setLayoutManager(manager);
        // The adapter gets msgList itself, so later changes to that list show up once
        // notifyDataSetChanged is called.
        adapter = new SearchMessageAdapter(ActiitySearchChatMsg.this ,msgList);
        contentList.setAdapter(adapter);

        chatId = getIntent().getIntExtra("id" ,0);
        chatType = getIntent().getIntExtra("type" ,0);
        msgType = getIntent().getIntExtra("msgtype" ,1);

        resetButton.setOnClickListener(new ClearSearchClickListener(ActiitySearchChatMsg.this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(ActiitySearchChatMsg.this));
        documentLayout.setOnClickListener(new SearchFileClickListener(ActiitySearchChatMsg.this));
        imageLayout.setOnClickListener(new SearchImageClickListener(ActiitySearchChatMsg.this));
        backButton.setOnClickListener(new FinishClickListener(ActiitySearchChatMsg.this));
    }

    @Override
    public void onPause() {
        super.onPause();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PIMManager.getInstance().setListener(this);
    }

    /**
     * Id of the search whose reply should be shown; replies carrying any other reqId are dropped,
     * so a late reply to an older query cannot overwrite newer results.
     */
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
                        // Each raw message is wrapped in a fresh PIMMsgInfo because the adapter's
                        // list holds PIMMsgInfo; a matching reply with no messages leaves msgList
                        // empty.
                        PIMMsgInfo info = new PIMMsgInfo();
                        info.msg = prs.msgList.get(i);
                        msgList.add(info);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:break;
        }
    }




}
