/*
 * Shows the contact list in a RecyclerView with a letter side bar for jumping to sections,
 * pull-to-refresh, a search button and a "+" popup menu. A load runs as a chain of callbacks:
 * loadFriendList asks FriendManager for the group list, then sends a parent-org request whose
 * FriendsResultCallback fills orgGroups, clears the loading flag and sends a group-members
 * request. The rows live in friendItems, which the adapter shares, so EventBus events and PIM
 * messages can either edit rows in place or start a full reload. The PIM listener and EventBus are
 * registered in onCreateView and unregistered in onDestroyView, so the two must stay paired.
 */
package app.friends.list;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.friend.FriendProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.search.ActivitySearch;
import com.gardevo.widget.HintSideBar;
import com.gardevo.widget.SideBar;

import app.base.ToastFragment;
import app.main.PopupMenuItem;
import app.main.PopupMenuAdapter;
import app.util.FriendManager;
import app.util.PendingCountTracker;
import app.util.callback.ResultCallback;
import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.model.BaseModel;
import app.model.EmptyArgModel;
import app.model.IndexHolder;
import app.model.LevelHolder;
import app.model.OptionModel;
import app.model.TagModel;
import app.model.UserInfoHolder;
import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.org.OrgListParser;
import e.i.f.f0.org.ParentOrgRequest;
import app.validate.ApplyListResponse;
import app.validate.ValidateRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends ToastFragment implements SideBar.OnChooseLetterChangedListener, PIMListener, View.OnClickListener {

    /**
     * The what code that getIconResult posts to updateHandler. That handler ignores msg.what, so
     * the code matters only for removeMessages, which uses it to drop a redraw that is still
     * waiting.
     */
    private static final int MSG_UPDATE = 0;
    public RecyclerView recyclerView;
    public HintSideBar sideBar;
    /**
     * The rows on screen. After onCreateView the adapter holds this same list object, so an edit
     * here followed by notifyDataSetChanged changes the screen. Rows with sortIndex 2 are letter
     * headers, and count is compared with user ids from events.
     */
    public List<ContactSortKey> friendItems;
    public FriendListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public List<FriendProfile> friends = new ArrayList<>();
    /**
     * Replaced by FriendsResultCallback with one profile per org node from the parent-org
     * response.
     */
    public List<FriendProfile> orgGroups = new ArrayList<>();
    /**
     * Replaced on each load with the list from FriendManager; the "+" menu makes one "create
     * group" entry per element.
     */
    public List<FriendProfile> groups = new ArrayList<>();
    /**
     * Set when a load starts and cleared by FriendsResultCallback when the org response arrives;
     * while it is true, loadFriendList sends no new request.
     */
    public boolean loading = false;

    public ImageView searchButton;
    public ImageView moreButton;
    public RelativeLayout titleBar;
    public SwipeRefreshLayout refreshLayout;
    public List<PopupMenuItem> popupItems = new ArrayList<>();
    public PopupWindow popupWindow;
    public ListView popupList;
    public PopupMenuAdapter popupAdapter;
    public ObjectAnimator rotateInAnimator;
    public ObjectAnimator rotateOutAnimator;
    /**
     * Bound to the looper of the thread that constructs the fragment, because it is created with
     * no looper argument.
     */
    public Handler updateHandler;

    public FriendListFragment() {
        // 创建后不保留引用的Handler：0 更新待处理标记并刷新列表，1 重新加载好友
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                if (what == 0) {
                    PendingCountTracker tracker = PendingCountTracker.getInstance();
                    tracker.pending = true;
                    tracker.notifyChanged();
                    try {
                        adapter.notifyDataSetChanged();
                        PendingCountTracker.getInstance().notifyChanged();
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                } else if (what == 1) {
                    loadFriendList();
                }
            }
        };
        // Any message redraws the whole list; getIconResult posts here so that a burst of profile
        // updates leads to a single redraw.
        updateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                adapter.notifyDataSetChanged();
            }
        };
    }

    public static void rotateMoreIcon(FriendListFragment fragment, boolean visible) {
        fragment.animateMoreIcon(visible);
    }

    @Override
    public void onChooseLetterChanged(String letter, float y) {
        // Only the first character of the letter is used, and '#' always jumps to the top row.
        char letterChar = letter.charAt(0);
        int position;
        if (letterChar != '#') {
            String first = String.valueOf(letterChar);
            // Stays -1 when no header row matches the letter; the method then returns without
            // scrolling.
            position = -1;
            for (int i = 0; i < adapter.items.size(); i++) {
                // 只匹配字母分组标题项
                if (adapter.items.get(i).sortIndex == 2
                        && adapter.items.get(i).name.toLowerCase().equals(first.toLowerCase())) {
                    position = i;
                    break;
                }
            }
        } else {
            position = 0;
        }
        if(position == -1) return;
        //将选中的letter转换为position，传递给RecyclerView进行滚动处理
        layoutManager.scrollToPositionWithOffset(position, 0);
        int itemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
        if (itemCount > friendItems.size()){
            layoutManager.setStackFromEnd(true);
        }
    }

    @Override
    public void onNoChooseLetter() {
        Log.i("devlog", "onNoChooseLetter");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_friend_ysy, null);
        recyclerView = v.findViewById(R.id.rv_userList);
        sideBar = v.findViewById(R.id.hintSideBar);

        searchButton = v.findViewById(R.id.searchfriend);
        moreButton = v.findViewById(R.id.morefriend);
        titleBar = v.findViewById(R.id.title_bar);
        refreshLayout = v.findViewById(R.id.reflushView);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        FriendManager.adjustStatusBarPadding(v.findViewById(R.id.title_bar));
        sideBar.setOnChooseLetterChangedListener(this);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        friendItems = new ArrayList<>();

        // The adapter's own list is emptied and then replaced by friendItems, so from here on both
        // names refer to one list.
        adapter = new FriendListAdapter(getContext());
        adapter.items.clear();
        adapter.items = friendItems;
        recyclerView.setAdapter(adapter);
        // Removed again in onDestroyView.
        PIMManager.getInstance().setListener(this);
        // Must come after the adapter and friendItems are set, because loadFriendList clears
        // friendItems and notifies the adapter before anything else.
        loadFriendList();
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriendList();
            }
        });
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyFriend(EmptyArgModel e){
        checkUnreadMessages();
        loadFriendList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOrg(BaseModel e) {
        loadFriendList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletFriend(LevelHolder level) {
        LogUtil.i("devlog_delete_myfriend", "####" + level.level);
        for (int i = 0; i < friendItems.size(); i++) {
            if (friendItems.get(i).count == (level.level)) {
                boolean isRmveTop = false;
                try {
                    // The item sits between two section headers, so its header would be left
                    // empty. When the item is last, the list end counts as the next header.
                    if (i > 0) {
                        if ((friendItems.get(i - 1).sortIndex == 2) &&
                                (i + 1 == friendItems.size() || friendItems.get(i + 1).sortIndex == 2)) {
                            isRmveTop = true;
                        }
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }
                // Item i is removed before i - 1, so index i - 1 still points at the header.
                // Example: [H_A, x, H_B, y] with x at 1 gives [H_A, H_B, y], then [H_B, y].
                friendItems.remove(i);
                if(isRmveTop){
                    friendItems.remove(i - 1);
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIconResult(UserInfoHolder userProfile) {
        try {
            for (int i = 0; i < friendItems.size(); i++) {
                if ((userProfile.userInfo.userId).equals(friendItems.get(i).count + "")) {
                    friendItems.get(i).name = userProfile.userInfo.userName;
                    friendItems.get(i).pinyin = userProfile.userInfo.userIcon;
                }
            }
            // Debounce: a new event drops the waiting redraw and schedules one for a second later.
            // Ten events in quick succession give one redraw, one second after the last event.
            updateHandler.removeMessages(MSG_UPDATE);
            updateHandler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public void loadFriendList() {
        // The list is cleared and redrawn before the loading check, so a call during a running
        // load empties the screen but starts no second request.
        friendItems.clear();
        adapter.notifyDataSetChanged();
        if (loading) return;
        loading = true;
        // First step of the chain: FriendManager, then ParentOrgRequest, then
        // FriendsResultCallback.
        FriendManager.getInstance().loadFriends(new ResultCallback(){

            @Override
            public void result(Object result) {
                // The callback hands over an Object; the cast assumes it is a List<FriendProfile>.
                List<FriendProfile> f = (List<FriendProfile>) result;
                groups.clear();
                groups.addAll(f);
                // The callback keeps a reference to this fragment so that it can write orgGroups
                // and loading.
                new ParentOrgRequest().send(new OrgListParser(), new FriendsResultCallback(FriendListFragment.this));
            }
        });
    }

    @Override
    public void recResult(int what, BaseResult result) {
        // Code 40 reloads everything. Code 9 carries a PIMMsgInfo, and only its type 1100 messages
        // are read.
        if (what == 40) {
            loadFriendList();
        }else if(what == 9) {
            PIMMsgInfo mf = (PIMMsgInfo) result;
            if (mf.msg.msgType == 1100) {
                try {
                    JSONObject content = new JSONObject(mf.msg.content);
                    // If a key is missing, optInt gives 0 and optString gives an empty string,
                    // which matches none of the action branches below.
                    int fromId = content.optInt("fromId");
                    String action = content.optString("type");
                    if (action.equals("2003")) {
                       //好友删除
                        for (int i =0;i<friendItems.size();i++){
                            // Only the first row whose count equals fromId is removed.
                            if(friendItems.get(i).count == fromId){
                                friendItems.remove(i);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    } else if (action.equals("2002")) {
                        // Both 2002 and 2001 rebuild the whole list instead of editing it.
                        loadFriendList();
                    } else if (action.equals("2001")) {
                        loadFriendList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查待处理信息
     */
    public void checkUnreadMessages() {
        ValidateRequest request = new ValidateRequest();
        // Asks for type-1 validation entries. The answer sets the shared pending marker that other
        // screens read through PendingCountTracker.
        request.validateType = "1";
        request.send(new ApplyListResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {
                ApplyListResponse alr = (ApplyListResponse) result;
                // For any other code the tracker is left unchanged.
                if(alr.code == 0) {
                    if(alr.items.size() > 0){
                        boolean hasPending = false;
                        // One entry with status "0" is enough to make it pending. Statuses ["1",
                        // "0"] give true and ["1", "2"] give false. The loop does not stop early.
                        for(int i=0;i< alr.items.size();i++) {
                            if (alr.items.get(i).status.equals("0")) {
                                hasPending = true;
                            }
                        }
                        PendingCountTracker tracker = PendingCountTracker.getInstance();
                        tracker.pending = hasPending;
                        tracker.notifyChanged();
                    }else{
                        // An empty list means nothing is pending.
                        PendingCountTracker tracker = PendingCountTracker.getInstance();
                        tracker.pending = false;
                        tracker.notifyChanged();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreeFriend(IndexHolder it) {
        LogUtil.i("devlog_delete_myfriend", "####" + it.index);
        loadFriendList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReflushData(OptionModel mod){
        try {
            // Both this method and onResume reset hasLoaded before reloading, so each time the
            // flag is set it causes only one reload.
            if(CardManager.getInstance().hasLoaded){
                CardManager.getInstance().hasLoaded = false;
                loadFriendList();
           }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResumeAct(TagModel tab){
        // Refreshes only the pending marker and leaves the list as it is.
        checkUnreadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if(CardManager.getInstance().hasLoaded){
                CardManager.getInstance().hasLoaded = false;
                loadFriendList();
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchfriend:
                Intent intent = new Intent(getContext(), ActivitySearch.class);
                getContext().startActivity(intent);
                break;
            case R.id.morefriend:
                // The popup is built on the first tap and reused on later taps, so its entries
                // come from groups as it was at that first build.
                if(popupWindow == null){
                    View layout = buildAddMenu(getContext(), popupItems, groups);
                    View menuView = layout.findViewById(R.id.layout_content);
                    // The root dismisses the menu. The content area has its own click listener
                    // and, being clickable, takes taps on it, so they do not reach the root's
                    // listener.
                    layout.findViewById(R.id.pop_root_layout).setOnClickListener(new PopupDismissClickListener(this));
                    menuView.setOnClickListener(new NoopClickListener(this));
                    popupWindow = new PopupWindow(getContext());
                    popupWindow.setClippingEnabled(false);
                    popupAdapter = new PopupMenuAdapter(popupItems);
                    popupList = (ListView) layout.findViewById(R.id.pop_list_view);
                    popupList.setAdapter(popupAdapter);
                    popupList.setOnItemClickListener(new AddMenuItemClickListener(this));
                    // The window fills the screen, so the transparent root catches every tap
                    // outside the menu.
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setContentView(layout);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(new MenuDismissListener(this));
                }
                animateMoreIcon(true);
                // The anchor comes from the host activity, so the fragment must be attached when
                // this runs.
                View mainMenu = getActivity().findViewById(R.id.layout_my_friend);
                popupWindow.showAtLocation(mainMenu, Gravity.RIGHT, 0, 0);
                break;
        }
    }

    /**
     * Fills popupItems with the "+" menu's entries (add friend, create a group of each category,
     * scan) and gives the menu's view. The recent-conversations tab builds its menu here too.
     */
    public static View buildAddMenu(Context context, List<PopupMenuItem> popupItems, List<FriendProfile> groups) {
        // Cleared first so that rebuilding does not add the entries twice. With two groups the
        // result is four entries: "add", group 1, group 2, "search".
        popupItems.clear();
        PopupMenuItem addCall = new PopupMenuItem();
        addCall.title = context.getString(R.string.addfriendteam);
        addCall.key = "add";
        popupItems.add(addCall);
        for (int i = 0; i < groups.size();i++){
            PopupMenuItem group = new PopupMenuItem();
            group.title = context.getString(R.string.create_group_top,groups.get(i).nick);
            // The key is the group's extend value as text, and the icon URL comes from its alias.
            group.key = groups.get(i).extend + "";
            group.iconUrl = groups.get(i).alias;
            popupItems.add(group);
        }
        PopupMenuItem scan = new PopupMenuItem();
        scan.title = context.getString(R.string.screenCode);
        scan.key = "search";
        popupItems.add(scan);

        return LayoutInflater.from(context).inflate(R.layout.pop_friend_view, null);
    }

    public final void animateMoreIcon(boolean visible){
        // Both animators are made on the first call, bound to moreButton as it is then, and reused
        // after that; each turns the icon 45 degrees over 200 ms.
        if(rotateInAnimator == null){
            rotateInAnimator = ObjectAnimator.ofFloat(moreButton, "rotation", 0f, 45f);
            rotateInAnimator.setInterpolator(new LinearInterpolator());
            rotateInAnimator.setDuration(200);
        }
        if(rotateOutAnimator == null){
            rotateOutAnimator = ObjectAnimator.ofFloat(moreButton, "rotation", 45f, 0f);
            rotateOutAnimator.setInterpolator(new LinearInterpolator());
            rotateOutAnimator.setDuration(200);
        }
        if(visible) rotateInAnimator.start();
        else rotateOutAnimator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations from onCreateView. Without this, callbacks would reach a
        // fragment whose views are gone, and EventBus would refuse a second register when the view
        // is recreated.
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }
}
