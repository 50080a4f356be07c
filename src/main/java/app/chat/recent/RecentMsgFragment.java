/*
 * Keeps the recent-session list in step with the IM SDK. loadSessions only sends a query; the
 * answer arrives in recResult as cmd 16, and showSessions turns it into ChatMessage rows in the
 * list shared with RecentMsgAdapter. Many SDK commands and several EventBus events just send that
 * query again, and none of them edits rows directly. Names and pictures come from CardManager for
 * the own user and from UserCache for everyone else, and cache misses are filled in later when
 * UserInfoHolder events arrive. The title bar opens search and a plus menu built by
 * FriendListFragment.
 */
package app.chat.recent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.create_group.ActivityCreateGroup;
import com.gardevo.activity.notification.ActivityDetailNotification;
import com.gardevo.activity.search.ActivitySearchMsg;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.activity.z_xing.android.CaptureActivity;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.friend.FriendProfile;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.util.BaseResult;

import app.base.ToastFragment;
import app.businesscard.CardManager;
import app.businesscard.ChatMessage;
import app.db.model.UserInfo2;
import app.friends.list.FriendListFragment;
import app.main.PopupMenuAdapter;
import app.main.PopupMenuItem;
import app.model.BaseModel;
import app.model.CountHolder;
import app.model.LevelHolder;
import app.model.ModeHolder;
import app.model.RangeHolder;
import app.model.UserInfoHolder;
import app.util.FileUtils;
import app.util.FriendManager;
import app.util.PendingCountTracker;
import app.util.TimeFormatter;
import app.util.UserCache;
import app.util.callback.ResultCallback;
import contact.sort.ChatFlagComparator;
import contact.sort.ChatMessageTimeComparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "message" tab: the recent sessions of the IM SDK (cmd 16), one row a chat or system
 * channel, newest first with the pinned ones on top, each with its unread badge.
 */
public class RecentMsgFragment extends ToastFragment implements PIMListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ImageView searchButton;
    public ImageView moreButton;
    public RecentMsgAdapter adapter;
    /**
     * The adapter draws this same list object. showSessions clears and refills it in place, so it
     * must not be reassigned.
     */
    public List<ChatMessage> sessions = new ArrayList<>();
    public PopupWindow popupWindow;
    public List<PopupMenuItem> popupItems = new ArrayList<>();
    /**
     * This list is filled asynchronously by loadFriends and passed to buildAddMenu. Until that
     * answer arrives, the menu is built from an empty list.
     */
    public List<FriendProfile> groups = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recent_msg, null);
        FriendManager.adjustStatusBarPadding(v.findViewById(R.id.recent_title_bar));
        recyclerView = v.findViewById(R.id.recent_list);
        refreshLayout = v.findViewById(R.id.recent_refresh);
        searchButton = v.findViewById(R.id.recent_search);
        moreButton = v.findViewById(R.id.recent_more);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new RecentMsgAdapter(this, sessions);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSessions();
            }
        });
        // Undone in onDestroyView.
        PIMManager.getInstance().setListener(this);
        EventBus.getDefault().register(this);
        FriendManager.getInstance().loadFriends(new ResultCallback() {
            @Override
            public void result(Object data) {
                groups = (List<FriendProfile>) data;
            }
        });
        // The first query is sent while the view is created; the swipe gesture sends the same
        // query.
        loadSessions();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    public void loadSessions() {
        // The call is asynchronous: the sessions come back through recResult with cmd 16.
        PIMManager.getInstance().getSessionService().QueryRecentSession();
    }

    @Override
    public void recResult(int cmd, BaseResult result) {
        if (cmd == 16) {
            // The spinner stops on every cmd 16 answer, even a failed one. Only code 200 replaces
            // the rows, so after a failure the old list stays on screen.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (result != null && result.code == 200) {
                showSessions(((QueryRecentContacts) result).contactList);
            }
        } else if (cmd == 9 || cmd == 42 || cmd == 43 || cmd == 14 || cmd == 15 || cmd == 17
                || cmd == 20 || cmd == 21 || cmd == 28 || cmd == 38 || cmd == 45 || cmd == 13
                || cmd == 49 || cmd == 1) {
            // Every change of a session is read back from the SDK, which keeps order and badges.
            loadSessions();
        }
    }

    /**
     * Rebuilds the rows from the SDK's list: names and pictures from UserCache (a miss asks the
     * server and a UserInfoHolder follows), the unread total to PendingCountTracker.
     */
    public void showSessions(List<RecentSession> list) {
        // Rows are rebuilt from scratch. Role 1 chats go to pairs and every other row goes to
        // others; this split is used only for the unread total.
        sessions.clear();
        List<ChatMessage> pairs = new ArrayList<>();
        List<ChatMessage> others = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RecentSession session = list.get(i);
                ChatMessage msg = new ChatMessage();
                msg.targetId = session.id;
                msg.role = session.getRole();
                msg.msgId = session.getLatest_msg().msg_id;
                msg.msgType = session.getLatest_msg().msg_type;
                msg.timestamp = session.getLatest_msg().timestamp;
                // The SDK's timestamps are microseconds.
                msg.timeText = msg.timestamp > 0 ? TimeFormatter.formatShortTime(msg.timestamp / 1000) : "";
                msg.badgeCount = session.badge_count;
                msg.unreadCount = session.badge_count;
                // The bit with value 4 in update_operation marks a pinned session. For example, 6
                // (binary 110) is pinned and 3 (binary 011) is not. The result goes into both
                // pinned and flag.
                msg.pinned = msg.flag = (session.update_operation & 4) != 0;
                msg.displayName = session.getName();
                msg.avatarUrl = session.image;
                // Roles 1 and 2 are chats: their content is turned into display text by message
                // type, and their name comes from the cache. Every other role is a system channel
                // with a fixed title.
                if (msg.role == 1 || msg.role == 2) {
                    msg.content = FileUtils.getMsgContent(msg.msgType, session.getLatest_msg().content);
                    fillName(msg, true);
                    if (msg.role == 1) {
                        pairs.add(msg);
                    } else {
                        others.add(msg);
                    }
                } else {
                    msg.content = systemContent(session.getLatest_msg().content);
                    msg.displayName = systemTitle(msg.role);
                    others.add(msg);
                }
                sessions.add(msg);
            }
        }
        // Collections.sort is stable, so sorting by the pin flag second keeps the time order
        // inside the pinned group and inside the unpinned group. Swapping the two calls would lose
        // the pin grouping.
        Collections.sort(sessions, new ChatMessageTimeComparator());
        Collections.sort(sessions, new ChatFlagComparator());
        adapter.notifyDataSetChanged();
        // The unread total is pushed again after each rebuild, so it follows the SDK's badges.
        PendingCountTracker.getInstance().updateTotal(pairs, others);
    }

    /**
     * Name and picture of a user (role 1) or group (role 2) row from the cache. With fetch set a
     * missing entry is asked from the server.
     */
    public void fillName(ChatMessage msg, boolean fetch) {
        String id = msg.targetId + "";
        UserInfo2 info;
        // fetch chooses between the load methods and a plain map lookup, and the map lookup never
        // asks the server. onUserInfo uses the lookup so that a cache update cannot start another
        // request.
        if (msg.role == 2) {
            info = fetch ? UserCache.getInstance().loadTeamInfo(id) : UserCache.getInstance().teamMap.get(id);
        } else if (id.equals(CardManager.getInstance().cardInfo.userId)) {
            msg.displayName = CardManager.getInstance().cardInfo.userName;
            msg.avatarUrl = CardManager.getInstance().cardInfo.userPhotoUrl;
            return;
        } else {
            info = fetch ? UserCache.getInstance().loadUserInfo(id) : UserCache.getInstance().userInfoMap.get(id);
        }
        // Cache values replace the SDK's name and image only when they are non-empty. When no name
        // is found at all, the row shows the id, for example 1024.
        if (info != null && !TextUtils.isEmpty(info.userName)) {
            msg.displayName = info.userName;
        }
        if (info != null && !TextUtils.isEmpty(info.userIcon)) {
            msg.avatarUrl = info.userIcon;
        }
        if (TextUtils.isEmpty(msg.displayName)) {
            msg.displayName = id;
        }
    }

    public String systemTitle(int role) {
        if (role == 101) {
            return getString(R.string.recent_notice);
        } else if (role == 102) {
            return getString(R.string.recent_remind);
        } else if (role == 103) {
            return getString(R.string.recent_todo);
        }
        // Any other role gets an empty title.
        return "";
    }

    /**
     * System messages carry JSON with a "content" field; other text is shown as it is.
     */
    public String systemContent(String content) {
        // Only text that looks like a JSON object is parsed. A missing content field gives an
        // empty string, and invalid JSON falls back to the raw text.
        if (content != null && content.startsWith("{") && content.endsWith("}")) {
            try {
                return new JSONObject(content).optString("content");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public void openSession(ChatMessage msg) {
        // Chats open the chat screen. System channels open the notification detail with their
        // title, role and id.
        if (msg.role == 1 || msg.role == 2) {
            ActivityChatNew.launch(getContext(), msg.targetId, msg.role);
        } else {
            ActivityDetailNotification.start(getContext(), msg.displayName, msg.role, msg.targetId);
        }
    }

    /**
     * Long press: pin or unpin (cmd 15) and delete (cmd 17); the list follows the SDK's answer.
     */
    public void showSessionMenu(final ChatMessage msg) {
        // The first item's label follows the current pin state, and choosing it flips that state:
        // on a pinned row, SetTop is sent with false.
        String[] items = new String[]{
                getString(msg.pinned ? R.string.recent_cancel_top : R.string.recent_set_top),
                getString(R.string.delete)};
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    PIMManager.getInstance().getSessionService().SetTop(msg.targetId, msg.role, !msg.pinned);
                } else {
                    PIMManager.getInstance().getSessionService().RemoveRecentSession(msg.targetId, msg.role);
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recent_search) {
            startActivity(new Intent(getContext(), ActivitySearchMsg.class));
        } else if (v.getId() == R.id.recent_more) {
            showAddMenu();
        }
    }

    /**
     * The title "+" menu: add friend, create a group of each category, scan.
     */
    public void showAddMenu() {
        // buildAddMenu fills popupItems before the click handler below reads it. Position 0 adds a
        // friend, the last position scans, and every position in between creates a group with that
        // item's key.
        View layout = FriendListFragment.buildAddMenu(getContext(), popupItems, groups);
        ListView listView = layout.findViewById(R.id.pop_list_view);
        listView.setAdapter(new PopupMenuAdapter(popupItems));
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The popup fills the screen, so a tap on its root area outside the list closes it.
        layout.findViewById(R.id.pop_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (position == 0) {
                    Intent intent = new Intent(getContext(), ActivitySearchFriend.class);
                    intent.putExtra("type", "friend");
                    startActivity(intent);
                } else if (position == popupItems.size() - 1) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", "friend");
                    startActivity(intent);
                } else {
                    ActivityCreateGroup.start(getContext(), popupItems.get(position).key);
                }
            }
        });
        popupWindow.showAtLocation(moreButton, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    /**
     * A chat was closed: its badge was cleared in the SDK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatClosed(RangeHolder holder) {
        // This event and the ones below only send the query again; the rows change once cmd 16
        // answers.
        loadSessions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopChanged(ModeHolder holder) {
        loadSessions();
    }

    /**
     * A friend was deleted or a group dissolved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleted(LevelHolder holder) {
        loadSessions();
    }

    /**
     * This user left a group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeft(CountHolder holder) {
        loadSessions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOrg(BaseModel model) {
        loadSessions();
    }

    /**
     * A name or picture arrived in UserCache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(UserInfoHolder holder) {
        // Only chat rows are refilled, and only from the cache without fetching, so handling this
        // event never sends another server request.
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i).role == 1 || sessions.get(i).role == 2) {
                fillName(sessions.get(i), false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
