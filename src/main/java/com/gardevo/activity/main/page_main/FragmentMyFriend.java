/*
 * Shows the user's contacts as one flat RecyclerView list, built from three network loads run in a
 * fixed chain: initData fetches the group root list, getOrgList then fetches the organisations,
 * and getFriendList fetches the friends. Only after the friend response does reflushListViewData
 * rebuild contactsList, the list the adapter shares, with fixed rows, group rows, organisation
 * rows and friends under letter headers. EventBus events, PIM listener callbacks and
 * pull-to-refresh all restart the chain or remove a single row. getIMMData runs beside the chain
 * and sets TooPoint's new-friend flag. The more button opens a popup whose items come from the
 * group data.
 */
package com.gardevo.activity.main.page_main;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.friend.FriendProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.search.SearchActivity;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.activity.z_xing.android.CaptureActivity;
import com.gardevo.adapter.AdapterFriendPop;
import com.gardevo.adapter.ItemPop;
import com.gardevo.entity.Contacts;
import com.gardevo.eventbus.EventChangeOrg;
import com.gardevo.eventbus.EventGetInfo;
import com.gardevo.eventbus.EventReflushMyFriend;
import com.gardevo.eventbus.EventResume;
import com.gardevo.eventbus.UserAgree;
import com.gardevo.eventbus.UserApply;
import com.gardevo.eventbus.UserDelete;
import com.gardevo.fragment.FragmentBase;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.new_version.create_group.ActivityCreateGroup;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.apply_list.PackGetApplyListDown;
import com.gardevo.util_ysy.http.apply_list.PackGetApplyListUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.my_friend.ItemFriend;
import com.gardevo.util_ysy.http.my_friend.PackMyFriendDown;
import com.gardevo.util_ysy.http.my_friend.PackMyFriendUp;
import com.gardevo.util_ysy.http.org_single_list.PackSingleOrgListDown;
import com.gardevo.util_ysy.http.org_single_list.PackSingleOrgListUp;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;
import com.gardevo.utils.ChineseInital;
import com.gardevo.utils.ListComparator;
import com.gardevo.utils.TooPoint;
import com.gardevo.utils.ToolGetUserInfo;
import com.gardevo.utils.ToolYsyCom;
import com.gardevo.widget.HintSideBar;
import com.gardevo.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyFriend extends FragmentBase implements SideBar.OnChooseLetterChangedListener, PIMListener {
    Unbinder unbinder;
    RecyclerView rvUserList;
    HintSideBar hintSideBar;
    ImageView searchfriend;
    ImageView morefriend;
    RelativeLayout title_bar;
    SwipeRefreshLayout reflushView;
    /**
     * Friends from the last friend-list response; cleared and refilled on each response, then
     * sorted in place by reflushListViewData.
     */
    private List<FriendProfile> friendData = new ArrayList<FriendProfile>();

    /**
     * One entry per organisation, with nick set to orgName, extend to orgCode and image to an
     * empty string.
     */
    private List<FriendProfile> orgTypeData = new ArrayList<>();

    /**
     * Group roots from ToolYsyCom; feeds both the group rows of the list and the create items of
     * the popup.
     */
    private List<FriendProfile> groupTypeData = new ArrayList<FriendProfile>();
    /**
     * The same instance is handed to the adapter, so it is always cleared and refilled in place
     * and never reassigned, followed by notifyDataSetChanged.
     */
    private List<Contacts> contactsList;
    private MyFriendAdapter adapter;
    private LinearLayoutManager manager;

    /**
     * Set by initData and cleared when the organisation response arrives, so a second initData is
     * ignored until the chain reaches that point.
     */
    private boolean isInRequest = false;

    private ObjectAnimator mRo45, mRo00;

    public PopupWindow popupWindow;// 控制面板的popwindow
    private PopupMenu popupMenu;
    private ListView pop_list_view;
    private AdapterFriendPop adapterFriendPop;

    /**
     * Popup items: index 0 is the add item, the last index is the scan item, and every index
     * between is a create item for one group.
     */
    private List<ItemPop> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friend_ysy, null);
        unbinder = ButterKnife.bind(this, view);
        hintSideBar.setOnChooseLetterChangedListener(this);
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvUserList.setLayoutManager(manager);
        contactsList = new ArrayList<>();
        adapter = new MyFriendAdapter(getContext());
        // The adapter and the fragment share contactsList, so later edits reach the adapter
        // without calling setData again.
        adapter.setData(contactsList);
        rvUserList.setAdapter(adapter);
        // Paired with removeListener in onDestroyView, so PIM callbacks only arrive while the view
        // exists.
        PIMManager.getInstance().setListener(this);
        initData();

        // Registered after the first initData and unregistered in onDestroyView; events posted
        // while the view is gone are not received.
        EventBus.getDefault().register(this);
        reflushView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load is already running, initData returns at once and the spinner stays on
                // until the running friend request stops it.
                initData();
            }
        });
        return view;
    }

    @Subscribe
    public void onResumeAct(EventResume eventResume) {
        getIMMData();
    }

    @Subscribe
    public void onChangeOrg(EventChangeOrg evChangOrg) {
        initData();
    }

    /**
     * hasNewFriend is a one-shot flag: it is reset before reloading, so a later event with no new
     * friend does nothing.
     */
    @Subscribe
    public void onReflushData(EventReflushMyFriend evRef) {
        try {
            if (ConfigAppInfo.getInstance().hasNewFriend) {
                ConfigAppInfo.getInstance().hasNewFriend = false;
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Second step of the chain. Whatever the result code, it goes on to the friend list and the
     * apply list, so a failed organisation request just leaves orgTypeData empty and drops the
     * organisation section.
     */
    private void getOrgList() {
        PackSingleOrgListUp up = new PackSingleOrgListUp();
        up.start(new PackSingleOrgListDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown pack) {
                PackSingleOrgListDown down = (PackSingleOrgListDown) pack;
                orgTypeData.clear();
                // Cleared here rather than after the friend list, so a new initData may start
                // while the friend request is still pending.
                isInRequest = false;
                if (down.code == 0) {
                    for (int i = 0; i < down.dataList.size(); i++) {
                        ItemOrgRoot itemData = down.dataList.get(i);
                        FriendProfile friendProfile = new FriendProfile();
                        friendProfile.image = "";
                        friendProfile.nick = itemData.orgName;
                        friendProfile.extend = itemData.orgCode;
                        orgTypeData.add(friendProfile);
                    }
                }
                getFriendList();
                getIMMData();
            }
        });
    }

    /**
     * Entry point of the load chain. The list is emptied and redrawn at once, so the screen stays
     * blank until reflushListViewData runs.
     */
    public void initData() {
        if (isInRequest)
            return;
        contactsList.clear();
        adapter.notifyDataSetChanged();
        isInRequest = true;
        ToolYsyCom.getInstance().getGroupRootList(new IntenerGetConfig() {
            @Override
            public void result(Object pack) {
                // Relies on getGroupRootList passing a List<FriendProfile>; any other type throws
                // ClassCastException here.
                List<FriendProfile> list = (List<FriendProfile>) pack;
                groupTypeData.clear();
                groupTypeData.addAll(list);
                getOrgList();
            }
        });
    }

    /**
     * Last step of the chain. Each friend is also written to the ToolGetUserInfo cache.
     * reflushListViewData runs even when code is non-zero, so the fixed, group and organisation
     * rows still show with an empty friend section.
     */
    private void getFriendList() {
        PackMyFriendUp up = new PackMyFriendUp();
        up.start(new PackMyFriendDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown pack) {
                friendData.clear();
                // The view may already be unbound when the response arrives, which leaves the
                // field null.
                if (reflushView != null)
                    reflushView.setRefreshing(false);
                if (pack.code == 0) {
                    PackMyFriendDown down = (PackMyFriendDown) pack;
                    List<ItemDbUserInfo> userList = new ArrayList<>();
                    for (int i = 0; i < down.dataList.size(); i++) {
                        ItemFriend itemData = down.dataList.get(i);
                        FriendProfile friendProfile = new FriendProfile();
                        friendProfile.uid = itemData.userId;
                        friendProfile.image = itemData.userPhoto;

                        ItemDbUserInfo beanDb = new ItemDbUserInfo();
                        beanDb.user_id = itemData.userId + "";
                        // The display name is nickName, or userName when nickName is empty; the
                        // cache entry and the list row use the same choice.
                        if (!TextUtils.isEmpty(itemData.nickName)) {
                            beanDb.user_name = itemData.nickName;
                            friendProfile.nick = itemData.nickName;
                        } else {
                            beanDb.user_name = itemData.userName;
                            friendProfile.nick = itemData.userName;
                        }
                        beanDb.user_icon = itemData.userPhoto;
                        userList.add(beanDb);
                        friendData.add(friendProfile);
                    }
                    if (userList.size() > 0)
                        ToolGetUserInfo.getInfo().putList(userList);
                } else {
                    showToast(pack.errStr);
                }
                reflushListViewData();
            }
        });
    }

    /**
     * Rebuilds the list in this order: a view type 8 row, a view type 12 row, type 9 rows for
     * groups, a "☆" type 2 header followed by type 10 rows only when organisations exist, and then
     * friends as type 0 rows under type 2 letter headers. isLastMsg marks the final row of each
     * block.
     */
    private void reflushListViewData() {
        contactsList.clear();

        Contacts contactsType = new Contacts("新的朋友");
        contactsType.setViewType(8);
        contactsList.add(contactsType);

        Contacts contactsTypeGroupValidate = new Contacts("群验证");
        contactsTypeGroupValidate.setViewType(12);
        contactsList.add(contactsTypeGroupValidate);

        for (int i = 0; i < groupTypeData.size(); i++) {
            Contacts contacts = new Contacts(groupTypeData.get(i).nick);
            contacts.setPic(groupTypeData.get(i).image);
            contacts.setId(groupTypeData.get(i).uid);
            contacts.description = groupTypeData.get(i).extend;
            contacts.setViewType(9);
            // For example, with 3 groups only index 2 gets isLastMsg true.
            if (i == groupTypeData.size() - 1)
                contacts.isLastMsg = true;
            else
                contacts.isLastMsg = false;
            contactsList.add(contacts);
        }
        if (orgTypeData.size() > 0) {
            Contacts contactsGroup = new Contacts("☆");
            contactsGroup.setViewType(2);
            contactsList.add(contactsGroup);
        }
        for (int i = 0; i < orgTypeData.size(); i++) {
            Contacts contacts = new Contacts(orgTypeData.get(i).nick);
            contacts.setPic(orgTypeData.get(i).image);
            contacts.setId(orgTypeData.get(i).uid);
            contacts.description = orgTypeData.get(i).extend;
            contacts.setViewType(10);

            if (i == orgTypeData.size() - 1)
                contacts.isLastMsg = true;
            else
                contacts.isLastMsg = false;
            contactsList.add(contacts);
        }

        // Sorting first puts friends with the same first letter next to each other, which the
        // header check below relies on.
        Collections.sort(friendData, new ListComparator(false));
        // Starts as uppercase 'A' while the computed letters are turned into lowercase, so the
        // first friend always gets a header: 'a' (97) never equals 'A' (65).
        char before = 'A';
        for (int i = 0; i < friendData.size(); i++) {
            try {
                FriendProfile friendProfile = friendData.get(i);
                String name = friendProfile.nick;
                // The nick, alias, name and "z" fallback only picks the header letter; the row
                // itself still shows nick.
                if (TextUtils.isEmpty(name))
                    name = friendProfile.alias;
                if (TextUtils.isEmpty(name))
                    name = friendProfile.name;
                if (TextUtils.isEmpty(name))
                    name = "z";
                int numAscCode = ChineseInital.getFirstLetter(name).charAt(0);
                // Turns ASCII uppercase (65 to 90) into lowercase by adding 32, for example 'B' 66
                // becomes 'b' 98. Other characters keep their code, so their headers show as is.
                if (numAscCode >= 65 && numAscCode <= 90) {
                    numAscCode = numAscCode + 32;
                }
                // A header is added only when the letter changes from the previous friend; for the
                // sorted letters a, a, c this gives the headers "a" and "c".
                if (numAscCode != before) {
                    before = (char) numAscCode;
                    Contacts contacts = new Contacts("" + before);
                    contacts.setViewType(2);
                    contactsList.add(contacts);
                }
                Contacts contacts = new Contacts(friendProfile.nick);
                contacts.setId(friendProfile.uid);
                contacts.setPic(friendProfile.image);
                contacts.setViewType(0);
                contacts.description = "";
                if (i == friendData.size() - 1)
                    contacts.isLastMsg = true;
                else
                    contacts.isLastMsg = false;
                contactsList.add(contacts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Catches the same one-shot flag as onReflushData when the fragment comes back into
            // view.
            if (ConfigAppInfo.getInstance().hasNewFriend) {
                ConfigAppInfo.getInstance().hasNewFriend = false;
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared so that showPopListener builds new animators on the next morefriend view once
        // the view is recreated.
        mRo45 = null;
        mRo00 = null;
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes only the first row whose id matches, then stops; nothing is reloaded from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletFriend(UserDelete userDelete) {
        LogUtil.i("znh_delete_myfriend", "####" + userDelete.id);
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i).getId() == userDelete.id) {
                contactsList.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreeFriend(UserAgree userDelete) {
        LogUtil.i("znh_delete_myfriend", "####" + userDelete.id);
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyFriend(UserApply userApply) {
        LogUtil.i("znh_delete_myfriend", "####" + userApply.id);
        getIMMData();
    }

    @Override
    public void onChooseLetterChanged(String s, float maxDist) {
        // Only the first character of the chosen letter is used; -1 means no row starts with it,
        // and the list does not scroll.
        int firsPosition = adapter.getFirstPositionByChar(s.charAt(0));
        if (firsPosition == -1)
            return;
        manager.scrollToPositionWithOffset(firsPosition, 0);
    }

    /**
     * Receives clicks on searchfriend and morefriend through the view binding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.searchfriend:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.morefriend:
                showPopWindow();
                break;
        }
    }

    public void showPopWindow() {
        // The popup and its items are built only on the first call; later calls reuse them, so the
        // items reflect groupTypeData as it was at that first call.
        if (popupWindow == null) {

            dataList.clear();
            ItemPop itemAdd = new ItemPop();
            itemAdd.itemName = getString(R.string.addfriendteam);
            itemAdd.code = "add";
            dataList.add(itemAdd);
            for (int i = 0; i < groupTypeData.size(); i++) {
                ItemPop itemPop = new ItemPop();
                itemPop.itemName = "创建" + groupTypeData.get(i).nick;
                // The group's extend value becomes the item code and is later passed to
                // ActivityCreateGroup.create.
                itemPop.code = groupTypeData.get(i).extend + "";
                itemPop.leftIcon = groupTypeData.get(i).alias;
                dataList.add(itemPop);
            }
            ItemPop itemSearch = new ItemPop();
            itemSearch.itemName = "扫一扫";
            itemSearch.code = "search";
            dataList.add(itemSearch);

            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_friend_view, null);
            View layoutContent = contentView.findViewById(R.id.layout_content);
            View pop_root_layout = contentView.findViewById(R.id.pop_root_layout);
            pop_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Takes the click so it does not reach pop_root_layout, which would dismiss the popup.
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            popupWindow = new PopupWindow(getContext());
            popupWindow.setClippingEnabled(false);
            adapterFriendPop = new AdapterFriendPop(dataList);
            pop_list_view = (ListView) contentView.findViewById(R.id.pop_list_view);
            pop_list_view.setAdapter(adapterFriendPop);
            pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();
                    // Maps positions to actions. With 2 groups, dataList has 4 items: 0 opens the
                    // friend search, 1 and 2 create the matching group, and 3 opens the scanner.
                    if (position == 0) {
                        Intent intent = new Intent(getContext(), ActivitySearchFriend.class);
                        intent.putExtra("type", "friend");
                        getContext().startActivity(intent);
                    } else if (position == dataList.size() - 1) {
                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                        intent.putExtra("type", "friend");
                        getContext().startActivity(intent);
                    } else {
                        ActivityCreateGroup.create(getContext(), dataList.get(position).code);
                    }
                }
            });
            popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setContentView(contentView);
            // A background drawable is set so that outside touches can dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showPopListener(false);
                }
            });
        }
        // Turns the more icon to 45 degrees on open; the dismiss listener turns it back to 0.
        showPopListener(true);
        // Needs the hosting activity to contain R.id.layout_my_friend as the anchor.
        View rootView = getActivity().findViewById(R.id.layout_my_friend);
        popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
    }

    /**
     * The two animators are built lazily on morefriend and reused. Each runs a fixed 200 ms
     * between 0 and 45 degrees, so the icon angle depends only on which one ran last.
     */
    private void showPopListener(boolean isOpenPop) {
        if (mRo45 == null) {
            mRo45 = ObjectAnimator.ofFloat(morefriend, "rotation", 0.0F, 45.0f);
            mRo45.setInterpolator(new LinearInterpolator());
            mRo45.setDuration(200);
        }
        if (mRo00 == null) {
            mRo00 = ObjectAnimator.ofFloat(morefriend, "rotation", 45.0F, 0.0f);
            mRo00.setInterpolator(new LinearInterpolator());
            mRo00.setDuration(200);
        }
        if (isOpenPop)
            mRo45.start();
        else
            mRo00.start();

    }

    @Override
    public void onNoChooseLetter() {
        Log.i("znh", "onNoChooseLetter");
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. what 0 sets the new-friend
     * flag and redraws; what 1 reloads the whole chain.
     */
    private Handler hanlderUpFriendList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                TooPoint.getInstance().setHaNewFriendMsg(true);
                try {
                    adapter.notifyDataSetChanged();
                    TooPoint.getInstance().reflushMsg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1) {
                initData();
            }
        }
    };

    /**
     * cmdType 40 reloads everything. For cmdType 9, a message of msgType 1100 carries JSON with
     * fromId and type. "2003" removes the first row whose id is fromId; "2002" and "2001" reload.
     */
    @Override
    public void recResult(int cmdType, BaseResult arg0) {
        if (cmdType == 40) {
            initData();
        } else if (cmdType == 9) {
            PIMMsgInfo info = (PIMMsgInfo) arg0;
            if (info.msg.msgType == 1100) {
                try {
                    JSONObject jObject = new JSONObject(info.msg.content);
                    // optInt gives 0 and optString gives an empty string when the key is missing,
                    // so a message without a type is simply ignored.
                    int fromId = jObject.optInt("fromId");
                    String type = jObject.optString("type");
                    if (type.equals("2003")) {
                        for (int i = 0; i < contactsList.size(); i++) {
                            if (contactsList.get(i).getId() == fromId) {
                                contactsList.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if (type.equals("2002")) {
                        initData();
                    } else if (type.equals("2001")) {
                        initData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests the apply list with validateTpye "1". The flag is set true when any entry has
     * status "0" and false for an empty list; a non-zero code leaves it unchanged. The list rows
     * are not touched.
     */
    public void getIMMData() {
        PackGetApplyListUp upImm = new PackGetApplyListUp();
        upImm.validateTpye = "1";
        upImm.start(new PackGetApplyListDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown pack) {
                PackGetApplyListDown down = (PackGetApplyListDown) pack;
                if (down.code == 0) {
                    if (down.applyList.size() > 0) {
                        boolean isNew = false;
                        for (int i = 0; i < down.applyList.size(); i++) {
                            if (down.applyList.get(i).status.equals("0"))
                                isNew = true;
                        }
                        TooPoint.getInstance().setHaNewFriendMsg(isNew);
                    } else {
                        TooPoint.getInstance().setHaNewFriendMsg(false);
                    }
                }
            }
        });
    }

    private Handler handlerReflush = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Updates the name and picture of every row whose id, as a string, equals the user_id
     * received.
     */
    @Subscribe
    public void getIconResult(EventGetInfo getInfo) {
        for (int i = 0; i < contactsList.size(); i++) {
            if (getInfo.beanDbNew.user_id.equals(contactsList.get(i).getId() + "")) {
                contactsList.get(i).setUserName(getInfo.beanDbNew.user_name);
                contactsList.get(i).setPic(getInfo.beanDbNew.user_icon);
            }
        }
        // Debounces the redraw: each event cancels the pending message, so a burst of events
        // causes one notifyDataSetChanged 1000 ms after the last one.
        handlerReflush.removeMessages(0);
        handlerReflush.sendEmptyMessageDelayed(0, 1000);
    }
}
