/*
 * Shows the messages of one notification conversation in a pull-to-refresh list, loaded a page at
 * a time from the messaging SDK. start packs the title, type and id into the launching intent, and
 * onCreate reads them back. onCreate then clears the conversation's badge, registers the activity
 * as the SDK listener and asks for the first page. The SDK answers through recResult, which
 * appends each returned page to messages and refreshes the adapter; the refresh and load-more
 * listeners are handed this activity. onDestroy posts a RangeHolder on the event bus and removes
 * the listener set in onCreate.
 */
package com.gardevo.activity.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgListResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.base.BaseActivity;
import app.model.RangeHolder;
import app.notification.list.NotificationLoadMoreListener;
import app.notification.list.NotificationMsgAdapter;
import app.notification.list.NotificationRefreshListener;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailNotification extends BaseActivity implements PIMListener {
    public String title;
    public String imageUrl;
    public RecyclerView recyclerView;
    public NotificationMsgAdapter adapter;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Page size for each range request; recResult compares the returned count with it to decide
     * whether older pages remain.
     */
    public int pageSize = 25;
    public List<PIMMsgInfo> messages = new ArrayList<>();
    public int messageType;
    public int targetId;
    /**
     * Set true just before the first request, then recomputed from the size of each returned page.
     */
    public boolean hasMoreData = false;

    /**
     * An empty string is always sent under "img", so a screen opened through start gives the
     * adapter an empty image URL.
     */
    public static void start( Context context, String title, int msgType, int targetId) {
        Intent intent = new Intent(context, ActivityDetailNotification.class);

        intent.putExtra("title", title);
        intent.putExtra("type", msgType);
        intent.putExtra("id", targetId);
        intent.putExtra("img","");
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notification);
        title = getIntent().getStringExtra("title");
        setTitleText(title);

        imageUrl = getIntent().getStringExtra("img");
        // Missing extras fall back to 0 for both the type and the id.
        messageType = getIntent().getIntExtra("type", 0);
        targetId = getIntent().getIntExtra("id", 0);

        // Registered before the request below so that its answer can reach recResult.
        PIMManager.getInstance().setListener(this);
        PIMManager.getInstance().getSessionService().ClearBadge(targetId, messageType);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        hasMoreData = true;
        // Asks for the first page of up to pageSize messages; the int is cast to short for the
        // SDK, which holds for the value 25.
        PIMManager.getInstance().getMessageService().GetMessageByRange(targetId, messageType, -1, 0, (short)pageSize, true, false);

        adapter = new NotificationMsgAdapter(this, title, imageUrl, messages, new NotificationLoadMoreListener(this));
        recyclerView.setAdapter(adapter);

        // Only conversations of type 103 make the adapter show apply info; every other type clears
        // the flag.
        if (messageType == 103)
        {
            adapter.showApplyInfo = true;
        }
        else
        {
            adapter.showApplyInfo = false;
        }

        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new NotificationRefreshListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts this conversation's id and type, with -1, so event-bus subscribers can react to
        // the screen closing; the PIM listener is removed after the post.
        RangeHolder holder = new RangeHolder(targetId, -1);
        holder.messageType = messageType;
        EventBus.getDefault().post(holder);
        PIMManager.getInstance().removeListener(this);
    }


    @Override
    public void recResult(final int posReq, final BaseResult result) {
        LogUtil.i("znh_notification", "posReq = " + posReq);

        // result of GetMessageByRange
        if (posReq == 41) {
            // Any answer to the range request stops the refresh spinner, whether it succeeded or
            // not.
            refreshLayout.setRefreshing(false);

            MsgListResult msgListResult = (MsgListResult) result;

            if(msgListResult != null  && msgListResult.code == 200 && msgListResult.msgLst != null)
            {
                // A full page means more may follow: with pageSize 25, a reply of 25 messages sets
                // hasMoreData true and a reply of 12 sets it false.
                if(msgListResult.msgLst.size() == pageSize) {
                    hasMoreData = true;
                }
                else {
                    hasMoreData = false;
                }

                for(int i = 0; i < msgListResult.msgLst.size(); i++)
                {
                    PIMMsgInfo item = new PIMMsgInfo();
                    item.setMessage(msgListResult.msgLst.get(i));
                    // Pages come newest first and each one is older than the last, so it goes
                    // at the end of the list.
                    messages.add(item);
                }
                adapter.notifyDataSetChanged();

                // After a successful reply, a nonempty list hides the empty layout and zero
                // messages shows empty state 4; a null or failed reply shows state 1 instead.
                if(messages.size() > 0) {
                    hitEmptyLayout();
                }
                else {
                    showEmptyLayout(4);
                }
            }
            else
            {
                showEmptyLayout(1);
            }
        }

    }

}
