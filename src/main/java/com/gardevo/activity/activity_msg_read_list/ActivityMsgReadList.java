/*
 * Shows which users have read one message and which have not. onCreate sends a read-state query
 * for the message id passed through start, and recResult turns the returned user ids into
 * UserInfo2 entries through UserCache, filling readList and unReadList. The radio group copies one
 * of those two lists into currentList, which is the list the adapter displays. getInfo takes
 * UserInfoHolder events from EventBus and writes the new name and icon into all three lists. The
 * PIMManager listener and the EventBus registration are both set in onCreate and removed in
 * onDestroy.
 */
package com.gardevo.activity.activity_msg_read_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.util.UserCache;
import app.model.UserInfoHolder;
import app.db.model.UserInfo2;
import app.chat.send.EmojiState;
import app.message.read.ReadListAdapter;
import app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityMsgReadList extends BaseActivity implements PIMListener {

    public RecyclerView          recyclerView;
    public RadioGroup            radioGroup;
    public RadioButton           unReadButton;
    public RadioButton           readButton;
    /**
     * currentList is cleared and refilled in place and never reassigned, so it stays the same
     * instance that was handed to ReadListAdapter in onCreate.
     */
    public List<UserInfo2> currentList = new ArrayList<>();
    public List<UserInfo2> readList    = new ArrayList<>();
    public List<UserInfo2> unReadList  = new ArrayList<>();
    public ReadListAdapter       adapter;

    /**
     * The message id goes in the extra "id", which onCreate reads back to build the read-state
     * query.
     */
    public static void start(Context context, String mid) {
        Intent intent = new Intent(context, ActivityMsgReadList.class);
        intent.putExtra("id", mid);
        context.startActivity(intent);
    }

    /**
     * addAll copies references, so each entry in currentList is the same object as one in readList
     * or unReadList, and the third loop may set fields that an earlier loop already set. A user id
     * can match several rows, and every match is updated. Only the third loop calls the adapter,
     * at the row's index in currentList, because only that list is on screen.
     */
    @Subscribe
    public void getInfo(UserInfoHolder userInfoHolder) {
        for (int i = 0; i < readList.size(); i++) {
            if (userInfoHolder.userInfo.userId.equals(readList.get(i).userId)) {
                readList.get(i).userName = userInfoHolder.userInfo.userName;
                readList.get(i).userIcon = userInfoHolder.userInfo.userIcon;
            }
        }
        for (int i = 0; i < unReadList.size(); i++) {
            if (userInfoHolder.userInfo.userId.equals(unReadList.get(i).userId)) {
                unReadList.get(i).userName = userInfoHolder.userInfo.userName;
                unReadList.get(i).userIcon = userInfoHolder.userInfo.userIcon;
            }
        }
        for (int i = 0; i < currentList.size(); i++) {
            if (userInfoHolder.userInfo.userId.equals(currentList.get(i).userId)) {
                currentList.get(i).userName = userInfoHolder.userInfo.userName;
                currentList.get(i).userIcon = userInfoHolder.userInfo.userIcon;
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_read_list);
        setTitleText(getString(R.string.msgRecientList));
        // The listener is set before QueryTribeRead is sent so that the reply can reach recResult
        // on this activity.
        PIMManager.getInstance().setListener(this);
        EventBus.getDefault().register(this);
        String id = getIntent().getStringExtra("id");
        LogUtil.i("znh_unRead", "msgid=" + id);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        unReadButton = (RadioButton) findViewById(R.id.unRead_list);
        readButton = (RadioButton) findViewById(R.id.read_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //调用已读查询接口
        PIMManager.getInstance().getMessageService().QueryTribeRead(EmojiState.getInstance().selectedIndex, id);
        // currentList is still empty at this point, so the list shows no rows until recResult
        // fills it.
        adapter = new ReadListAdapter(currentList);
        recyclerView.setAdapter(adapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than read_list, including unRead_list, shows the unread
                // users.
                if (checkedId == R.id.read_list) {
                    currentList.clear();
                    currentList.addAll(readList);
                    adapter.notifyDataSetChanged();
                } else {
                    currentList.clear();
                    currentList.addAll(unReadList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes both registrations made in onCreate, so no more read-state replies or
        // user-info events reach this activity.
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void recResult(int i, BaseResult baseResult) {
        switch (i) {
            case 79:
                PIMMsgReadState result = (PIMMsgReadState) baseResult;
                LogUtil.i("znh_unRead", new StringBuilder("result=").append(result.code).append(result.msg).toString());
                if (result.code == 200) {
                    LogUtil.i("znh_read", result.readLst.size() + "  " + result.unreadLst.size());
                    for (int j = 0; j < result.unreadLst.size(); j++) {
                        UserInfo2 info = UserCache.getInstance().loadUserInfo("" + result.unreadLst.get(j));
                        unReadList.add(info);
                    }
                    for (int j = 0; j < result.readLst.size(); j++) {
                        UserInfo2 info = UserCache.getInstance().loadUserInfo("" + result.readLst.get(j));
                        readList.add(info);
                    }
                    unReadButton.setText(getString(R.string.userUnRead, "" + result.unreadLst.size()));
                    readButton.setText(getString(R.string.userRead, "" + result.readLst.size()));

                    // After a reply the entries of the checked tab are shown.
                    currentList.clear();
                    currentList.addAll(radioGroup.getCheckedRadioButtonId() == R.id.read_list ? readList : unReadList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
