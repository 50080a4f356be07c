/*
 * Shows the message list of one notification session, identified by the id and type passed through
 * toNotification. onCreate reads those extras, registers this activity as the PIM listener, clears
 * the session badge and asks for the first page of up to 25 messages. Each reply arrives in
 * recResult under request code 41 and is appended to messageList, the same list the adapter
 * renders. When the adapter binds its last row it calls back here, and while hasMore is set the
 * next page is requested from the last listed message's timestamp. onDestroy posts a read-state
 * event and unregisters the listener.
 */
package com.gardevo.new_version.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgListResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.eventbus.EventReadState;
import com.gardevo.inter.InterItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知详情
 */

public class ActivityDetailNotification extends ActivitySubBase implements PIMListener {

    private RecyclerView recyclerView;
    private String name;
    private String img;
    private int type;
    private int id;
    private SwipeRefreshLayout refresh_view;
    /**
     * Page size for every request; a reply with exactly this many messages is taken to mean more
     * may follow.
     */
    private int loadStepCount = 25;
    private AdapterNotification adapterNotification;
    private boolean isReflush = false;
    /**
     * The adapter holds this same list, so changes made here appear only after a
     * notifyDataSetChanged call.
     */
    private List<PIMMsgInfo> messageList = new ArrayList<>();
    /**
     * 是否有更多
     */
    private boolean hasMore = false;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Same as the five-argument form, with an empty image string.
     */
    public static void toNotification(Context context, String name, int type, int id) {
        toNotification(context, name, type, id, "");
    }

    public static void toNotification(Context context, String name, int type, int id, String img) {
        // The extra keys set here must match the ones onCreate reads back.
        Intent intent = new Intent(context, ActivityDetailNotification.class);
        intent.putExtra("title", name);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("img", img);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notification);
        name = getIntent().getStringExtra("title");
        setTitleText(name);
        img = getIntent().getStringExtra("img");
        // Missing type or id extras fall back to 0.
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        // Registered before initData sends its first request, so that reply can reach recResult.
        PIMManager.getInstance().setListener(this);
        PIMManager.getInstance().getSessionService().ClearBadge(id, type);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        refresh_view = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.linearLayoutManager = linearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void initData() {
        // Starts true; recResult then sets it from the size of each successful reply.
        hasMore = true;
        // The first request passes -1 where later pages pass the last listed message's timestamp.
        PIMManager.getInstance().getMessageService().GetMessageByRange(id, type, -1, 0, (short) loadStepCount, true, false);
        adapterNotification = new AdapterNotification(this, name, img, messageList, new InterItemClick() {
            @Override
            public void clickPos(int position, int type) {
                // The adapter calls this as clickPos(2, 0) each time it binds its last row, which
                // is what triggers paging. The parameter named type hides the field, hence the
                // qualified ActivityDetailNotification.this.type below.
                LogUtil.i("znh", "load more start " + hasMore);
                if (hasMore && messageList.size() != 0) {
                    // The timestamp of the last item in messageList is the starting point for the
                    // next page.
                    PIMManager.getInstance().getMessageService().GetMessageByRange(id, ActivityDetailNotification.this.type, messageList.get(messageList.size() - 1).msg.timestamp, 0, (short) loadStepCount, false, false);
                }
            }
        });
        recyclerView.setAdapter(adapterNotification);
        // Type 103 turns on the adapter's daiBan mode, in which each row also shows its applicant
        // and apply time.
        if (this.type == 103) {
            adapterNotification.setDaiBan(true);
        } else {
            adapterNotification.setDaiBan(false);
        }
        adapterNotification.setMsgType(type);
    }


    /**
     * Pulling to refresh requests no data; it only resets isReflush and hides the spinner.
     */
    public void reflushMore() {
        isReflush = false;
        refresh_view.setRefreshing(false);
    }

    private void initEvent() {
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        refresh_view.setRefreshing(false);
        refresh_view.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refresh_view.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reflushMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event carries the session id, -1 and the session type for any EventBus subscriber
        // tracking read state.
        EventReadState eventReadState = new EventReadState(id, -1);
        eventReadState.type = type;
        EventBus.getDefault().post(eventReadState);
        // Unregistering keeps later replies from reaching this destroyed activity.
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void recResult(int posReq, BaseResult baseResult) {
        LogUtil.i("znh_notification", "posReq = " + posReq);
        switch (posReq) {
            // 41 is the reply to GetMessageByRange. A null, non-200 or empty result shows the
            // empty layout only when nothing is listed; an empty successful result clears hasMore.
            case 41:
                // Stopped on every reply, whether it succeeds or not.
                refresh_view.setRefreshing(false);
                isReflush = false;
                // The cast assumes replies under code 41 are MsgListResult; a null result is
                // handled by the checks below.
                MsgListResult msgListResult = (MsgListResult) baseResult;
                if (msgListResult != null && msgListResult.code == 200 && (msgListResult.msgLst != null && msgListResult.msgLst.size() > 0)) {
                    // Reversing and then inserting each item at the current end index keeps the
                    // batch in the order returned and puts it after the items already listed. For
                    // example, [a,b,c] reversed is [c,b,a], and inserting one item at a time at
                    // that index gives [...old, a,b,c].
                    Collections.reverse(msgListResult.getMsgLst());
                    // For example, a reply of 25 messages keeps hasMore true, while one of 12
                    // clears it and stops further page requests.
                    if (msgListResult.msgLst.size() == loadStepCount) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    // Read once before the loop, so every item in the batch is inserted at this
                    // same index.
                    int insertAt = messageList.size();
                    for (int i = 0; i < msgListResult.msgLst.size(); i++) {
                        PIMMsgInfo msgInfo = new PIMMsgInfo();
                        msgInfo.setMessage(msgListResult.msgLst.get(i));
                        messageList.add(insertAt, msgInfo);
                    }
                    adapterNotification.notifyDataSetChanged();
                    if (messageList.size() > 0) {
                        hitEmptyLayout();
                    } else {
                        showEmptyLayout(0);
                    }
                } else {
                    // A failed or null reply leaves hasMore unchanged, so the next bind of the
                    // last row may ask again.
                    if (msgListResult != null && msgListResult.code == 200) {
                        hasMore = false;
                    }
                    if (messageList.size() == 0) {
                        showEmptyLayout(0);
                    }
                }
                break;
        }
    }
}
