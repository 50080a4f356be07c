/*
 * Shows a list of shared chat messages. The "content" extra holds a JSON array string; each
 * element is parsed with Gson into a MsgInfo, and the resulting list is handed to MsgShareAdapter.
 */
package com.gardevo.activity.activity_sharemsg_chat_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import com.google.gson.Gson;
import app.base.BaseActivity;
import chat.share.MsgShareAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityShareMsgChatInfo extends BaseActivity {

    public RecyclerView recyclerView;

    public MsgShareAdapter chatAdapter;

    /**
     * msgList is a raw list, and in this file it only ever receives MsgInfo objects.
     */
    public List msgList = new ArrayList();


    public static void start(Context context, String content) {
        Intent intent = new Intent(context, ActivityShareMsgChatInfo.class);
        intent.putExtra("content",content);
        context.startActivity(intent);

        LogUtil.i("znh_share", "to msg chat detail");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharemsg_chat_info);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerMsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        String json = getIntent().getStringExtra("content");

        // If the string is not a valid JSON array, the exception is printed and the adapter gets
        // an empty list, because the JSONArray constructor fails before any element is added.
        try {
            JSONArray array = new JSONArray(json);
            for (int i =0;i <array.length();i++){
                // For an object element, optString returns that element's JSON text, which Gson
                // then maps onto the fields of MsgInfo.
                MsgInfo info = new Gson().fromJson(array.optString(i), MsgInfo.class);
                msgList.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        chatAdapter = new MsgShareAdapter(msgList);
        recyclerView.setAdapter(chatAdapter);

    }


}
