/*
 * Lets the user search recent chat sessions, built from the messaging SDK's recent-session query.
 * onCreate registers the activity as PIM listener and event-bus subscriber and sends the query;
 * onDestroy undoes both registrations. recResult turns the answer into ChatMessage items in
 * searchItems. getIconResult, fed by the event bus, patches names and avatars into those items as
 * user info arrives. Back, clear and text-change handling live in listener classes that receive
 * this activity.
 */
package com.gardevo.activity.search;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;

import app.base.BaseActivity;
import app.util.TimeFormatter;
import app.util.UserCache;
import app.businesscard.ChatMessage;
import app.db.model.UserInfo2;
import app.model.UserInfoHolder;
import app.search.SearchBackListener;
import app.search.SearchClearListener;
import app.search.SearchMsgAdapter;
import app.search.SearchTextWatcher;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchMsg extends BaseActivity implements PIMListener {

    public List<ChatMessage> contacts = new ArrayList<>();
    /**
     * Rebuilt from scratch on every recent-session reply and updated in place by getIconResult.
     */
    public List<ChatMessage> searchItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public SearchMsgAdapter adapter;

    public EditText searchInput;
    public ImageView backButton;
    public ImageView clearButton;
    public TextView emptyView;

    /**
     * Called by the event bus for each posted UserInfoHolder; every item whose session id, as
     * text, equals the event's user id gets the new name and icon, so session id 42 matches user
     * id "42".
     */
    @Subscribe
    public void getIconResult(UserInfoHolder event) {
        for (int i = 0; i < searchItems.size(); i++) {
            if ((searchItems.get(i).sessionId + "").equals(event.userInfo.userId)) {
                searchItems.get(i).displayName = event.userInfo.userName;
                searchItems.get(i).avatarUrl = event.userInfo.userIcon;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_msg);

        PIMManager.getInstance().setListener(this);
        // Pairs with the unregister in onDestroy; without this registration getIconResult would
        // never be called.
        EventBus.getDefault().register(this);

        hitTitleLayout();

        emptyView = (TextView) findViewById(R.id.isEmpty);

        backButton = (ImageView) findViewById(R.id.back_detail);
        searchInput = (EditText) findViewById(R.id.search_editText);
        clearButton = (ImageView) findViewById(R.id.resetTxt);

        recyclerView = (RecyclerView) findViewById(R.id.rv_userList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The answer to this query is handled in recResult.
        PIMManager.getInstance().getSessionService().QueryRecentSession();

        adapter = new SearchMsgAdapter(contacts);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new SearchBackListener(this));
        clearButton.setOnClickListener(new SearchClearListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recResult(final int posReq, final BaseResult result) {
        // result of QueryRecentSession
        if (posReq == 16) {
            // Clearing first makes each reply replace the previous items rather than append to
            // them.
            if (searchItems != null) {
                searchItems.clear();
            }
            QueryRecentContacts contactResult = (QueryRecentContacts) result;
            // A null reply, a null list or an empty list leaves searchItems empty.
            if (contactResult != null && contactResult.contactList != null && contactResult.contactList.size() > 0) {
                for (int i = 0; i < contactResult.contactList.size(); i++) {
                    RecentSession session = contactResult.contactList.get(i);
                    ChatMessage message = new ChatMessage();
                    // Only sessions with role 1 or 2 become items; roles 101, 102 and any other
                    // role add nothing.
                    if (session.getRole() == 1 || session.getRole() == 2) {
                        message.msgId = session.getLatest_msg().msg_id;
                        message.msgType = session.getLatest_msg().msg_type;
                        message.sessionId = session.id;
                        message.role = session.getRole();
                        message.timestamp = session.getLatest_msg().timestamp;
                        // The timestamp is divided by 1000 before formatting, so 5000 becomes 5.
                        message.timeText = TimeFormatter.formatShortTime(session.getLatest_msg().timestamp / 1000);
                        message.badgeCount = session.badge_count;
                        message.content = FileUtils.getMsgContent(message.msgType, session.getLatest_msg().content);

                        UserInfo2 cache;
                        // Role 2 sessions look up cached team info and role 1 sessions cached user
                        // info, both keyed by the session id as text.
                        if (session.getRole() == 2)
                            cache = UserCache.getInstance().loadTeamInfo(session.id + "");
                        else
                            cache = UserCache.getInstance().loadUserInfo(session.id + "");

                        message.avatarUrl = cache.userIcon;
                        message.displayName = cache.userName;

                        // Bit 4 takes precedence over bit 2: update_operation 6 adds the item with
                        // roaming true, 2 leaves it out, and 0 adds it with roaming false.
                        if ((session.update_operation & 4) != 0) {
                            message.roaming = true;
                            searchItems.add(message);
                        } else if ((session.update_operation & 2) != 0) {
                            message.roaming = false;
                        } else {
                            message.roaming = false;
                            searchItems.add(message);
                        }
                    } else if (session.getRole() == 101 || session.getRole() == 102) {

                    }
                }
            }
        }
    }

}
