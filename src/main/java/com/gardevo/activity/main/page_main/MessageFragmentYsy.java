package com.gardevo.activity.main.page_main;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberLeaveNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryTribeListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMRecallMsg;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeExitNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeUpdateProfile;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.friend.FriendOperateResult;
import com.taldalia.sdk.friend.FriendProfile;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.tribe.TribeOperateResult;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.create_group.ActivityCreateGroup;
import com.gardevo.activity.SelectFriendActivity;
import com.gardevo.activity.chat.ChatActivity;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.activity.search.SearchActivity;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.activity.z_xing.android.CaptureActivity;
import com.gardevo.adapter.AdapterFriendPop;
import com.gardevo.adapter.ItemPop;
import com.gardevo.adapter.MessageAdapter;
import com.gardevo.application.PJIMApplication;
import com.gardevo.entity.Message;
import com.gardevo.eventbus.EventChangeOrg;
import com.gardevo.eventbus.EventReadState;
import com.gardevo.eventbus.EventTop;
import com.gardevo.eventbus.TribeDissmisEvent;
import com.gardevo.eventbus.TribeNameChangeEvent;
import com.gardevo.eventbus.TribePicChangeEvent;
import com.gardevo.eventbus.UserDelete;
import com.gardevo.fragment.FragmentBase;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.inter.InterItemClick;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.get_notification.PackGetNotiTypeDown;
import com.gardevo.util_ysy.http.get_notification.PackGetNotiTypeUp;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoUp;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendDown;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendUp;
import com.gardevo.util_ysy.http.set_top.PackSetUserTopDown;
import com.gardevo.util_ysy.http.set_top.PackSetUserTopUp;
import com.gardevo.util_ysy.http.set_top_group.PackSetTeamTopDown;
import com.gardevo.util_ysy.http.set_top_group.PackSetTeamTopUp;
import com.gardevo.utils.ListMesTime;
import com.gardevo.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gardevo.utils.TooPoint;
import com.gardevo.utils.ToolChat;
import com.gardevo.utils.ToolGetUserInfo;
import com.gardevo.utils.ToolYsyCom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragmentYsy extends FragmentBase implements PIMListener {
    Unbinder unbinder;
    private MessageAdapter adapter;
    private List<Message> messageList = new ArrayList<>();
    private RecyclerViewNoBugLinearLayoutManager manager;
    @BindView(R.id.moreMessage)
    ImageView moreMessage;
    public PopupWindow popupWindow;//弹框实例
    private PopupMenu popupMenu;
    @BindView(R.id.rvUser_list)
    RecyclerView rvUserList;
    @BindView(R.id.search_msg)
    ImageView search;

    @BindView(R.id.reflushView)
    SwipeRefreshLayout reflushView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tips)
    TextView tips;

    private int itemClickkEdit = 0;

    /**
     * Row actions: 2 toggles pinning and 3 removes the session. Neither changes messageList
     * directly. The list only changes when recResult reports type 15 or 17, using the position
     * saved in itemClickkEdit, so that position must still point at the same row when the result
     * arrives.
     */
    private InterItemClick itemClickListener = new InterItemClick() {
        @Override
        public void clickPos(int pos, int action) {
            itemClickkEdit = pos;
            Message msgInfo = messageList.get(pos);
            int ec = 0;
            if (action == 2) {//置顶
                if (msgInfo.getType() == 1) {
                    PackSetUserTopUp packSetUserTopUp = new PackSetUserTopUp();
                    packSetUserTopUp.frientUserId = "" + msgInfo.getId();
                    // topFlag is the requested new state: "1" pins a row that is currently
                    // unpinned, and "0" unpins it. Type 1 goes to the user endpoint, and any other
                    // type goes to the team endpoint.
                    if (!msgInfo.isTop) {
                        packSetUserTopUp.topFlag = "1";
                    } else {
                        packSetUserTopUp.topFlag = "0";
                    }
                    packSetUserTopUp.start(new PackSetUserTopDown(), new HttpRunable.HttpListener() {
                        @Override
                        public void result(PackHttpDown down) {
                        }
                    });
                } else {
                    PackSetTeamTopUp packSetUserTopUp = new PackSetTeamTopUp();
                    packSetUserTopUp.groupId = "" + msgInfo.getId();
                    if (!msgInfo.isTop) {
                        packSetUserTopUp.topFlag = "1";
                    } else {
                        packSetUserTopUp.topFlag = "0";
                    }
                    packSetUserTopUp.start(new PackSetTeamTopDown(), new HttpRunable.HttpListener() {
                        @Override
                        public void result(PackHttpDown down) {
                        }
                    });
                }
                // The SDK is asked for the opposite of the current isTop. isTop itself is flipped
                // later, in recResult type 15, and only if the result code is 200.
                if (msgInfo.isTop) {
                    ec = PIMManager.getInstance().getSessionService().SetTop(msgInfo.getId(), msgInfo.getType(), false);
                } else {
                    ec = PIMManager.getInstance().getSessionService().SetTop(msgInfo.getId(), msgInfo.getType(), true);
                }
            } else if (action == 3) {//删除最近会话
                ec = PIMManager.getInstance().getSessionService().RemoveRecentSession(msgInfo.getId(), msgInfo.getType());
            }
            Log.i("znh", "msg up/de" + action + "   pos=" + pos + "  upEdit=" + ec);
        }
    };
    private AdapterFriendPop adapterFriendPop;
    private List<FriendProfile> groupTypeData = new ArrayList<>();
    private ListView pop_list_view;
    private String setTitleText = "消息";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance here, and unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        adapter = new MessageAdapter(getContext(), messageList, itemClickListener);
        TooPoint.getInstance().setRedCount(messageList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_ysy, null);
        unbinder = ButterKnife.bind(this, view);

        manager = new RecyclerViewNoBugLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvUserList.setLayoutManager(manager);
        rvUserList.setAdapter(adapter);

        // The SDK listener is tied to the view's lifetime and removed again in onDestroyView.
        PIMManager.getInstance().setListener(this);
        title.setText(setTitleText);
        initData();

        reflushView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh() {
                PIMManager.getInstance().getSessionService().QueryRecentSession();
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSelectImage();
            }
        });
        return view;
    }

    public void initData() {
        groupTypeData.clear();
        // The group root list arrives through a callback. Whatever has arrived by the first
        // showPopWindow call is all the popup will ever show, because the popup is built only
        // once.
        ToolYsyCom.getInstance().getGroupRootList(new IntenerGetConfig() {
            @Override
            public void result(Object rob) {
                List<FriendProfile> sList = (List<FriendProfile>) rob;
                groupTypeData.addAll(sList);
            }
        });
        TooPoint.getInstance().setGroupParentAuth(new TooPoint.MainHasNewMsg() {
            @Override
            public void hasMsg() {
                if (adapter != null) {
                    // Position 1 is notified only when there are more than two rows, so the
                    // adapter is never asked about a row it does not have.
                    if (adapter.getItemCount() > 2) {
                        adapter.notifyItemChanged(1);
                    }
                }
            }
        });
    }

    private PackGetNotiTypeDown packNotiDown;//通知ids

    private void getNotiType() {
        PackGetNotiTypeUp packGetNotiTypeUp = new PackGetNotiTypeUp();
        packGetNotiTypeUp.start(new PackGetNotiTypeDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                packNotiDown = (PackGetNotiTypeDown) down;
                PIMManager.getInstance().getSessionService().QueryRecentSession();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notification types are fetched again until a response with code 0 is held. That
        // response itself triggers the session query. After that, onResume only queries when the
        // list is empty.
        if (packNotiDown == null || packNotiDown.code != 0) {
            getNotiType();
        } else {
            if (messageList != null) {
                if (messageList.size() == 0) {
                    PIMManager.getInstance().getSessionService().QueryRecentSession();
                }
            }
        }
    }

    @Subscribe
    public void onChangeOrg(EventChangeOrg orgEvent) {
        onResume();
    }

    public void setTitle(String msg) {
        setTitleText = msg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        PIMManager.getInstance().removeListener(this);
    }

    private List<ItemPop> dataList = new ArrayList<>();

    public void showPopWindow() {
        // The popup and its item list are built only on the first call. Later calls reuse them, so
        // changes to groupTypeData afterwards are not reflected.
        if (popupWindow == null) {
            dataList.clear();
            ItemPop addfriend = new ItemPop();
            addfriend.itemName = getString(R.string.addfriendteam);
            addfriend.code = "add";
            dataList.add(addfriend);
            for (int gtd = 0; gtd < groupTypeData.size(); gtd++) {
                ItemPop groupPop = new ItemPop();
                groupPop.itemName = "创建" + groupTypeData.get(gtd).nick;
                groupPop.code = groupTypeData.get(gtd).extend + "";
                groupPop.leftIcon = groupTypeData.get(gtd).alias;
                dataList.add(groupPop);
            }
            ItemPop scanPop = new ItemPop();
            scanPop.itemName = "扫一扫";
            scanPop.code = "search";
            dataList.add(scanPop);

            //加载弹出框的布局
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_friend_view, null);
            View layoutContent = contentView.findViewById(R.id.layout_content);
            View layoutPopRoot = contentView.findViewById(R.id.pop_root_layout);
            layoutPopRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            // The empty click handler consumes taps inside the content, so they do not reach the
            // root layout, whose click dismisses the popup.
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            popupWindow = new PopupWindow(getContext());

            popupWindow.setClippingEnabled(false);//允许弹出窗口超出屏幕边界
            adapterFriendPop = new AdapterFriendPop(dataList);
            pop_list_view = contentView.findViewById(R.id.pop_list_view);
            pop_list_view.setAdapter(adapterFriendPop);
            pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    popupWindow.dismiss();
                    // Item layout: position 0 is add friend, the last position is scan, and every
                    // position between them is a group type whose code (its extend value) is
                    // passed to ActivityCreateGroup.start.
                    if (pos == 0) {
                        Intent intent = new Intent(getContext(), ActivitySearchFriend.class);
                        intent.putExtra("type", "friend");
                        getContext().startActivity(intent);
                    } else {
                        if(pos == dataList.size()-1){
                            Intent intent = new Intent(getContext(), CaptureActivity.class);
                            intent.putExtra("type", "friend");
                            getContext().startActivity(intent);
                        }else{
                            ActivityCreateGroup.start(getContext(), dataList.get(pos).code);
                        }
                    }
                }
            });

            //设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setContentView(contentView);
            // A value of -1 is MATCH_PARENT, so the window covers the full screen and its root
            // layout catches taps outside the list.
            popupWindow.setHeight(-1);
            popupWindow.setWidth(-1);
            popupWindow.setOutsideTouchable(true);
            // Any dismissal, whether by tapping outside, choosing an item or pressing back,
            // rotates the button back to 0°.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showPopListener(false);
                }
            });
        }
        showPopListener(true);
        View view = getActivity().findViewById(R.id.layout_message_friend);
        /**
         * 设置Gravity，不设置也可以，一般情况下，不设置的效果和Gravity.NO_GRAVITY是一样的。
         * Gravity.NO_GRAVITY.依赖于parent的位置
         * Gravity.LEFT左对齐,Gravity.RIGHT右对齐,Gravity.TOP顶部对齐
         */
        popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
    }

    private ObjectAnimator mRo45, mRo00;

    /**
     * Rotates the "more" button to 45° when true and back to 0° when false, over 200 ms each. The
     * two animators are created once and reused.
     */
    private void showPopListener(boolean isRei) {
        //顺时针旋转View的动画
        if (mRo45 == null) {
            mRo45 = ObjectAnimator.ofFloat(moreMessage, "rotation", 0f, 45f);
            mRo45.setInterpolator(new LinearInterpolator());//设置为线性插入器
            mRo45.setDuration(200);
        }
        if (mRo00 == null) {
            mRo00 = ObjectAnimator.ofFloat(moreMessage, "rotation", 45f, 0f);
            mRo00.setInterpolator(new LinearInterpolator());//设置为线性插入器
            mRo00.setDuration(200);
        }
        if (isRei) {
            mRo45.start();
        } else {
            mRo00.start();
        }
    }

    @OnClick({R.id.moreMessage, R.id.search_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.moreMessage:
                showPopWindow();
                break;
            case R.id.search_msg:
                Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(searchIntent);
                break;
        }
    }


    /*******************************推送*******************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribeNameChange(TribeNameChangeEvent changeEvent) {
        for (int index = 0; index < messageList.size(); index++) {
            // Only group rows (type 2) are renamed, and every matching row is updated.
            if (messageList.get(index).getId() == changeEvent.id && messageList.get(index).getType() == 2) {
                messageList.get(index).setName(changeEvent.name);
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribePicChange(TribePicChangeEvent changeEvent) {
        for (int index = 0; index < messageList.size(); index++) {
            // Only the first row with this id is updated, whatever its type.
            if (messageList.get(index).getId() == changeEvent.id) {
                messageList.get(index).setAvatar(changeEvent.picUrl);
                adapter.notifyItemChanged(index);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletFriend(UserDelete deleteEvent) {
        for (int index = 0; index < messageList.size(); index++) {
            // The session is removed from the SDK as well as from the list, using the row's own
            // type as the role.
            if (messageList.get(index).getId() == deleteEvent.id) {
                int role = messageList.get(index).getType();
                PIMManager.getInstance().getSessionService().RemoveRecentSession(deleteEvent.id, role);
                messageList.remove(index);
                adapter.notifyItemChanged(index);
                break;
            }
        }
    }

    private void reflushList() {
        // Posting to the view's queue runs the recount and rebuild on the UI thread after the
        // current pass.
        rvUserList.post(new Runnable() {
            @Override
            public void run() {
                TooPoint.getInstance().setRedCount(messageList);
                notiAdapter();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribeDissmis(TribeDissmisEvent dissmisEvent) {
        for (int index = 0; index < messageList.size(); index++) {
            if (messageList.get(index).getType() == 2 && messageList.get(index).getId() == dissmisEvent.id) {
                messageList.remove(index);
                rvUserList.post(new Runnable() {
                    @Override
                    public void run() {
                        TooPoint.getInstance().setRedCount(messageList);
                        notiAdapter();
                    }
                });
            }
        }
    }

    /*****************************处理消息队列***********************************/
    private List<Message> SayAntherTalk = new ArrayList<>();
    private Message message101 = new Message();
    private Message message102 = new Message();
    private Message message103 = new Message();

    /**
     * Rebuilds messageList from scratch in a fixed order: notification rows, then one placeholder
     * row of type 114, then pinned chats, then the rest. Any row whose type is neither 1 (single
     * chat) nor 2 (group) is moved into SayAntherTalk and leaves the visible list, so the system
     * sessions of roles 101/102/103 only reach the screen through message101/102/103.
     */
    public void notiAdapter() {
        List<Message> messTop = new ArrayList<>();
        List<Message> messNormal = new ArrayList<>();
        List<Message> messNoti = new ArrayList<>();
        for (int index = 0; index < messageList.size(); index++) {
            Message item = new Message();
            item.copy(messageList.get(index));
            if (item.getType() != 1 && item.getType() != 2) {//非单聊、群聊的会话
                SayAntherTalk.add(item);
            } else {
                if (item.isTop) {//置顶
                    messTop.add(item);
                } else {//正常排序
                    messNormal.add(item);
                }
            }
        }
        messNoti.clear();
        if (packNotiDown != null) {
            for (int index = 0; index < packNotiDown.dataLsit.size(); index++) {
                Message item = new Message();
                item.msgId = packNotiDown.dataLsit.get(index).code;
                item.setId(packNotiDown.dataLsit.get(index).id);


                // When several entries carry a nonzero id, systemId keeps the last one in server
                // order.
                if (item.getId() != 0) {
                    ConfigAppInfo.getInstance().systemId = item.getId();//获取通知ids
                }


                item.setAvatar(packNotiDown.dataLsit.get(index).icon);
                item.setType(1111);//消息显示类型，1111为通知提醒样式的占位type
                item.msgType = 1;
                item.setName(packNotiDown.dataLsit.get(index).name);
                // Text and unread count come from the cached system sessions, matched by the
                // server code: "101" takes message101, "102" takes message102, "103" takes
                // message103. Any other code keeps an empty text and is shown as the default
                // below.
                if (item.msgId.equals("103")) {
                    if (message103 != null) {
                        item.setMessage("" + message103.getMessage());
                        item.setUnRead(message103.getUnRead());
                    }
                } else if (item.msgId.equals("101")) {
                    if (message101 != null) {
                        item.setMessage("" + message101.getMessage());
                        item.setUnRead(message101.getUnRead());
                    }
                } else if (item.msgId.equals("102")) {
                    if (message102 != null) {
                        item.setMessage("" + message102.getMessage());
                        item.setUnRead(message102.getUnRead());
                    }
                }

                if (TextUtils.isEmpty(item.getMessage())) {
                    item.setMessage("暂无消息");
                }
                if (index == 0) {
                    item.isLastMsg = true;
                } else {
                    item.isLastMsg = false;
                }
                // Inserting at 0 reverses the server order: a response listing A, B, C shows C, B,
                // A. The first server entry therefore ends up last among the notification rows,
                // directly above the placeholder, and it is the one marked isLastMsg above.
                messNoti.add(0, item);
            }
        }

        Message scanFriend = new Message();//固定占位条目
        scanFriend.msgId = "-4";
        scanFriend.setType(114);
        messNoti.add(scanFriend);


        // ListMesTime(false) orders each group on its own, so a pinned chat always stays above
        // every unpinned one however old its last message is.
        Collections.sort(messTop, new ListMesTime(false));
        Collections.sort(messNormal, new ListMesTime(false));

        messageList.clear();
        messageList.addAll(messNoti);
        messageList.addAll(messTop);
        messageList.addAll(messNormal);

        // Only the final row of the whole list is flagged. The notification rows keep the
        // isLastMsg value they were given above.
        if (messageList.size() > 0) {
            messageList.get(messageList.size() - 1).isLastMsg = true;
        }


        for (int index = 0; index < messageList.size(); index++) {
            if (messageList.get(index).getType() == 1) {
                ItemDbUserInfo iteminfo = ToolGetUserInfo.getInfo().findOtherUserInfo(messageList.get(index).getId() + "");
                if (ConfigAppInfo.getInstance().getUserInfo().userId.equals("" + messageList.get(index).getId())) {//自己设置会话列表数据
                    messageList.get(index).setAvatar(ConfigAppInfo.getInstance().getUserInfo().userPhoto);
                    if (!TextUtils.isEmpty(ConfigAppInfo.getInstance().getUserInfo().userName)) {
                        messageList.get(index).setName(ConfigAppInfo.getInstance().getUserInfo().userName);
                    } else {
                        messageList.get(index).setName(ConfigAppInfo.getInstance().getUserInfo().nickName);
                    }
                } else {
                    // The cached profile is used only when both name and icon are present.
                    // Otherwise it is fetched from the server and written into the cache.
                    if (iteminfo != null && !TextUtils.isEmpty(iteminfo.user_name) && !TextUtils.isEmpty(iteminfo.user_icon)) {
                        messageList.get(index).setAvatar(iteminfo.user_icon);
                        messageList.get(index).setName(iteminfo.user_name);
                    } else {
                        PackSearchFriendUp packSearchFriendUp = new PackSearchFriendUp();
                        packSearchFriendUp.frientUserId = messageList.get(index).getId();
                        packSearchFriendUp.searchType = 1;
                        packSearchFriendUp.start(new PackSearchFriendDown(), new HttpRunable.HttpListener() {
                            @Override
                            public void result(PackHttpDown down) {
                                // This callback runs later. It updates the first row whose id
                                // matches at that moment rather than the row that started the
                                // lookup, and the cache prefers nickName while the own-account
                                // branch above prefers userName.
                                PackSearchFriendDown friendDown = (PackSearchFriendDown) down;
                                if (friendDown.code == 0) {
                                    try {
                                        ItemDbUserInfo userInfo = new ItemDbUserInfo();
                                        userInfo.user_id = friendDown.userInfo.userId;
                                        userInfo.user_icon = friendDown.userInfo.userPhoto;
                                        if (!TextUtils.isEmpty(friendDown.userInfo.nickName)) {
                                            userInfo.user_name = friendDown.userInfo.nickName;
                                        } else {
                                            userInfo.user_name = friendDown.userInfo.userName;
                                        }
                                        ToolGetUserInfo.getInfo().setUserInfo("" + userInfo.user_id, userInfo);

                                        for (int index = 0; index < messageList.size(); index++) {
                                            if (userInfo.user_id.equals(messageList.get(index).getId() + "")) {
                                                messageList.get(index).setName(userInfo.user_name);
                                                messageList.get(index).setAvatar(userInfo.user_icon);
                                                adapter.notifyItemChanged(index);
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });//根据id获取用户基本信息
                    }
                }
            } else if (messageList.get(index).getType() == 2) {
                ItemDbUserInfo groupInfo = ToolGetUserInfo.getInfo().findTeamInfo(messageList.get(index).getId() + "");
                // Any cached team entry is used as it is. Only a missing entry triggers a server
                // lookup.
                if (groupInfo != null) {
                    messageList.get(index).setAvatar(groupInfo.user_icon);
                    messageList.get(index).setName(groupInfo.user_name);
                } else {
                    PackQueryTeamInfoUp packQueryTeamInfoUp = new PackQueryTeamInfoUp();
                    packQueryTeamInfoUp.groupId = messageList.get(index).getId();
                    packQueryTeamInfoUp.start(new PackQueryTeamInfoDown(), new HttpRunable.HttpListener() {
                        @Override
                        public void result(PackHttpDown down) {
                            PackQueryTeamInfoDown queryTeamInfoDown = (PackQueryTeamInfoDown) down;
                            if (queryTeamInfoDown.code == 0) {
                                ItemDbUserInfo userInfo = new ItemDbUserInfo();
                                userInfo.user_id = queryTeamInfoDown.groupInfo.groupId;
                                userInfo.user_icon = queryTeamInfoDown.groupInfo.groupPhoto;
                                userInfo.user_name = queryTeamInfoDown.groupInfo.groupName;
                                ToolGetUserInfo.getInfo().setGroupInfo("" + userInfo.user_id, userInfo);
                                for (int index = 0; index < messageList.size(); index++) {
                                    if (userInfo.user_id.equals(messageList.get(index).getId() + "")) {
                                        messageList.get(index).setName(userInfo.user_name);
                                        messageList.get(index).setAvatar(userInfo.user_icon);
                                        adapter.notifyItemChanged(index);
                                        break;
                                    }
                                }
                            }
                        }
                    });//根据id获取群组基本信息
                }
            }
        }
        TooPoint.getInstance().setRedCount(messageList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts three fixed rows at the top in this order: type 111 (to-do), type 113 (notice) and
     * type 112 (reminder).
     */
    public void addMsgTitle() {
        Message waitMsg = new Message();
        waitMsg.msgId = "";
        waitMsg.itemIcon = R.mipmap.news_need_to_be_dealt_with;
        waitMsg.setType(111);
        waitMsg.msgType = 1;
        waitMsg.setName("待办信息");
        waitMsg.setMessage("暂无代办信息");
        messageList.add(0, waitMsg);

        Message noticeMsg = new Message();
        noticeMsg.msgId = "";
        noticeMsg.itemIcon = R.mipmap.news_notice;
        noticeMsg.setType(113);
        noticeMsg.msgType = 1;
        noticeMsg.setName("通知信息");
        noticeMsg.setMessage("暂无通知消息");
        messageList.add(1, noticeMsg);

        Message remoceMsg = new Message();
        remoceMsg.msgId = "";
        remoceMsg.itemIcon = R.mipmap.news_remind;
        remoceMsg.setType(112);
        remoceMsg.msgType = 1;
        remoceMsg.setName("提醒信息");
        remoceMsg.setMessage(" 暂无提醒消息");
        messageList.add(2, remoceMsg);
    }

    /**
     * 添加、创建常用群、创建高级群
     *
     * @param rightButton
     */
    private void rightButtonClick(View rightButton) {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), rightButton);
            popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.add_friend://添加好友
                            Intent addFriendIntent = new Intent(getContext(), ActivitySearchFriend.class);
                            addFriendIntent.putExtra("type", "friend");
                            getContext().startActivity(addFriendIntent);
                            break;
                        case R.id.add_group://添加群
                            Intent addGroupIntent = new Intent(getContext(), AddFriendOrGroupActivity.class);
                            addGroupIntent.putExtra("type", "group");
                            getContext().startActivity(addGroupIntent);
                            break;
                        case R.id.create_common_group://创建常用群
                            Intent createCom = new Intent(getContext(), AddFriendOrGroupActivity.class);
                            createCom.putExtra("type", 3);
                            startActivity(createCom);
                            break;
                        case R.id.create_advanced_group://创建高级群
                            Intent createGroup = new Intent(getContext(), SelectFriendActivity.class);
                            createGroup.putExtra("type", "advanced");
                            getContext().startActivity(createGroup);
                            break;
                    }
                    return false;
                }
            });
        }
        popupMenu.show();
    }

    private void toSelectImage() {
    }

    @Subscribe
    public void msgReadSate(EventReadState readState) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < messageList.size(); index++) {
                    if (messageList.get(index).getId() == readState.id) {
                        // Read-state type 0 clears the first row with this id. Any other type is a
                        // system channel code and matches a row whose msgId equals it, for example
                        // 101 and "101".
                        if (readState.type == 0) {
                            messageList.get(index).setUnRead(0);
                            adapter.notifyItemChanged(index);
                            break;
                        } else if (messageList.get(index).msgId.equals(readState.type + "")) {
                            messageList.get(index).setUnRead(0);
                            adapter.notifyItemChanged(index);
                            // The cached channel message must be cleared too, otherwise the next
                            // notiAdapter would restore the old unread count from it.
                            if (readState.type == 101) {
                                message101.setUnRead(0);
                            } else if (readState.type == 102) {
                                message102.setUnRead(0);
                            } else if (readState.type == 103) {
                                message103.setUnRead(0);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    @Subscribe
    public void receSetTop(EventTop top) {
        LogUtil.i("znh_set_top", "setTop=" + top.isTop + "   " + top.userId);
        for (int index = 0; index < messageList.size(); index++) {
            // Only the first row with this id is updated. notiAdapter then moves it between the
            // pinned and unpinned groups.
            if (messageList.get(index).getId() == top.userId) {
                messageList.get(index).isTop = top.isTop;
                notiAdapter();
                break;
            }
        }
    }

    @Override
    public void recResult(int reqType, BaseResult resultData) {
        LogUtil.i("znh_rec_result", "接收到通知消息=" + reqType);
        if (resultData == null) return;
        // Types 49 and 1 clear the list, redraw it with only the fixed rows, and request the
        // sessions again. The reply then arrives as type 16.
        if (reqType == 49 || reqType == 1) {
            if (messageList != null) {
                messageList.clear();
            }
            notiAdapter();
            PIMManager.getInstance().getSessionService().QueryRecentSession();
        } else if (reqType == 6) {//文件下载结果
            OfflineFileTransResult result = (OfflineFileTransResult) resultData;
            // The transfer counts as finished only when both codes are 200 and progress has
            // reached fileSize. The row whose avatar holds the placeholder "loading" + reqId then
            // gets the downloaded path.
            if (result != null && result.code == 200 && result.status == 200 && result.fileSize <= result.progress) {
                String loading = "loading" + result.reqId;
                for (int index = 0; index < messageList.size(); index++) {
                    if (!TextUtils.isEmpty(messageList.get(index).getAvatar())) {
                        if (loading.equals(messageList.get(index).getAvatar())) {
                            messageList.get(index).setAvatar(result.return_path);//去除加载后的标识
                            TooPoint.getInstance().setRedCount(messageList);
                            notiAdapter();
                            break;
                        }
                    }
                }
            }
        } else if (reqType == 13) {//连接状态
            if (tips != null) {
                // Connection state codes: 2 means connected, so the banner is hidden and the
                // sessions are reloaded; 1 means connecting; 0 means failed.
                if (resultData.code == 2) {
                    tips.setVisibility(View.GONE);
                    LogUtil.i("znh", "网络连接成功 查询列表数据");
                    PIMManager.getInstance().getSessionService().QueryRecentSession();
                } else if (resultData.code == 1) {
                    tips.setVisibility(View.VISIBLE);
                    tips.setText("正在连接");
                } else if (resultData.code == 0) {
                    tips.setVisibility(View.VISIBLE);
                    tips.setText("连接失败，请检查网络是否正常");
                }
            }
        } else if (reqType == 8) {//发送消息结果
            SendMessageResult result = (SendMessageResult) resultData;
            if (result != null && result.code == 200) {
                // Moves the row of the chat currently open to the top with the sent content. If no
                // row matches, index ends equal to size and the whole session list is requested
                // instead.
                int index = 0;
                for (; index < messageList.size(); index++) {
                    if (messageList.get(index).getId() == ToolChat.getInstance().getCutChatUserid()) {
                        Message item = messageList.get(index);
                        // The send timestamp is also divided by 1000 into milliseconds and always
                        // shown as HH:mm, without the today check used elsewhere.
                        item.setTime(new SimpleDateFormat("HH:mm").format(new Date(result.timestamp / 1000)));
                        item.setMessage(ChatActivity.content);
                        item.setTimestamp(result.timestamp);
                        item.msgType = ChatActivity.msgType;
                        item.msgId = result.msgId;
                        messageList.remove(index);
                        messageList.add(0, item);
                        TooPoint.getInstance().setRedCount(messageList);
                        notiAdapter();
                        break;
                    }
                }
                if (index == messageList.size()) {
                    PIMManager.getInstance().getSessionService().QueryRecentSession();
                }
            }
        } else if (reqType == 69) {
            TooPoint.getInstance().setHaNewGroupMsg(true);
        } else if (reqType == 14) {
            if (resultData != null) {
                if (resultData.code == 200) {
                    TooPoint.getInstance().setRedCount(messageList);
                    notiAdapter();
                }
            } else {
                Toast.makeText(getContext(), resultData.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (reqType == 15) {//设置置顶
            // A value of -1 means there is no pending row action. The removal branches reset it to
            // -1 because the saved position is no longer valid once a row is gone.
            if (itemClickkEdit != -1) {
                if (resultData.code == 200) {
                    messageList.get(itemClickkEdit).isTop = !messageList.get(itemClickkEdit).isTop;
                    notiAdapter();
                } else {
                    showToast(resultData.msg);
                }
            }
        } else if (reqType == 16) {//查询最近会话结果
            // Stops the pull-to-refresh spinner whatever the result, since the refresh listener
            // only triggers this query.
            reflushView.setRefreshing(false);
            quesHistoryLastMsg((QueryRecentContacts) resultData);
        } else if (reqType == 9) {//自动获取一条消息
            PIMMsgInfo info = (PIMMsgInfo) resultData;
            onReflushMessage(info);
        } else if (reqType == 42) {//发送撤回消息结果回调
            if (resultData.code == 200) {
                for (int index = 0; index < messageList.size(); index++) {
                    if (messageList.get(index).msgId == ToolChat.getInstance().getRecallMsgId()) {
                        messageList.get(index).msgType = 14;
                        messageList.get(index).setMessage("消息已撤回");
                        adapter.notifyItemChanged(index);
                        break;
                    }
                }
            }
        } else if (reqType == 43) {//接收到改变消息类型为已撤回
            PIMRecallMsg recallMsg = (PIMRecallMsg) resultData;
            LogUtil.i("znh", "收到消息回撤 消息id" + recallMsg.msgId);
            for (int index = 0; index < messageList.size(); index++) {
                if (recallMsg.msgId.equals(messageList.get(index).msgId)) {
                    messageList.get(index).msgType = 14;
                    messageList.get(index).setMessage("消息已撤回");
                    adapter.notifyItemChanged(index);
                    break;
                }
            }
        } else if (reqType == 20) { //更新群资料
            if (resultData instanceof TribeOperateResult) {
                PIMTribeUpdateProfile result = (PIMTribeUpdateProfile) resultData;
                for (int index = 0; index < messageList.size(); index++) {
                    Message item = messageList.get(index);
                    if (item.type == 2 && item.getId() == result.tid) {
                        messageList.get(index).setName(result.name);
                        messageList.get(index).setAvatar(result.image);
                        break;
                    }
                }
            }
        } else if (reqType == 28) {//删除列表
            for (int index = 0; index < messageList.size(); index++) {
                if (messageList.get(index).getId() == resultData.reqId) {
                    PIMManager.getInstance().getSessionService().RemoveRecentSession(messageList.get(index).getId(), messageList.get(index).getType());
                    itemClickkEdit = -1;
                    messageList.remove(index);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (reqType == 38) {//删除列表
            try {
                LogUtil.i("znh", "delete result " + PJIMApplication.deleteId);
                FriendOperateResult result = (FriendOperateResult) resultData;
                if (result.code == 200) {
                    for (int index = 0; index < messageList.size(); index++) {
                        if (messageList.get(index).getId() == PJIMApplication.deleteId) {
                            PIMManager.getInstance().getSessionService().RemoveRecentSession(messageList.get(index).getId(), messageList.get(index).getType());
                            itemClickkEdit = -1;
                            messageList.remove(index);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqType == 17) {//会话具体条目删除
            // Completes action 3 from itemClickListener: the row at the saved position is removed
            // only after the SDK confirms with 200.
            if (itemClickkEdit >= 0) {
                if (resultData.code == 200) {
                    messageList.remove(itemClickkEdit);
                    TooPoint.getInstance().setRedCount(messageList);
                    notiAdapter();
                } else {
                    showToast(resultData.msg);
                }
            }
        } else if (reqType == 45) {//删除群组相关会话，踢人
            PIMMemberLeaveNotify notfy = (PIMMemberLeaveNotify) resultData;
            for (int index = 0; index < messageList.size(); index++) {
                Message item = messageList.get(index);
                if (item.getId() == notfy.id && item.getType() == 2) {
                    if (notfy.list != null) {
                        for (int i = 0; i < notfy.list.size(); i++) {
                            // The session is removed only when this account's uid is among the
                            // members who left. Other members leaving do not change the list.
                            if (notfy.list.get(i).intValue() == PJIMApplication.userInfo.uid) {
                                PIMManager.getInstance().getSessionService().RemoveRecentSession(item.getId(), item.getType());
                                itemClickkEdit = -1;
                                messageList.remove(index);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        } else if (reqType == 21) { //退出群组通知

            PIMTribeExitNotify result = (PIMTribeExitNotify) resultData;
            for (int index = 0; index < messageList.size(); index++) {
                Message item = messageList.get(index);
                // For exit notices, the group id is carried in the tid field.
                if (item.getId() == result.tid && item.getType() == 2) {
                    PIMManager.getInstance().getSessionService().RemoveRecentSession(item.getId(), item.getType());
                    itemClickkEdit = -1;
                    messageList.remove(index);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (reqType == 25) {//查询群列表结果
            PIMQueryTribeListResult result = (PIMQueryTribeListResult) resultData;
            if (result != null && result.code == 200) {
                List<TribeProfile> tmpList = result.list;

            }
        }
    }

    private void quesHistoryLastMsg(QueryRecentContacts contact) {
        if (messageList != null) {
            messageList.clear();
        }
        if (contact != null && contact.code == 200 && contact.contactList != null) {
            messageList.clear();
            SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MM-dd");
            for (int index = 0; index < contact.contactList.size(); index++) {
                RecentSession item = contact.contactList.get(index);
                // Sessions with a role other than 1 or 2 are the system channels. Roles 101, 102
                // and 103 map to display types 113, 112 and 111 and are also kept in
                // message101/102/103, because notiAdapter filters these rows out and rebuilds them
                // from those fields.
                if (item.getRole() != 1 && item.getRole() != 2) {
                    Message message = new Message();
                    message.msgType = item.getLatest_msg().msg_type;
                    message.msgId = item.getLatest_msg().msg_id;
                    message.setMessage(item.getLatest_msg().content);
                    message.setId(item.id);
                    if (item.role == 101) {
                        message101 = message;
                        message.setType(113);
                        message.setName("通知");
                        message101.setUnRead(item.badge_count);
                    } else if (item.role == 102) {
                        message.setType(112);
                        message102 = message;
                        message.setName("提醒");
                        message102.setUnRead(item.badge_count);
                    } else if (item.role == 103) {
                        message.setType(111);
                        message.setName("待办");
                        message103 = message;
                        message103.setUnRead(item.badge_count);
                    }
                    if (item.getLatest_msg().msg_type == 14) {
                        message.setMessage("消息已撤回");
                    } else if (item.getLatest_msg().msg_type == 5) {
                        message.setMessage("[语音]");
                    } else if (item.getLatest_msg().msg_type == 2) {
                        message.setMessage("[图片]");
                    } else {
                        try {
                            // Content of other system message types is expected to be a JSON
                            // object with a "content" field. optString gives "" when the field is
                            // missing, and text that is not JSON is shown raw.
                            JSONObject jobj = new JSONObject(item.getLatest_msg().content);
                            String content = jobj.optString("content");
                            message.setMessage(content);
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.setMessage(item.getLatest_msg().content);
                        }
                    }
                    message.setTimestamp(item.getLatest_msg().timestamp);
                    // Date takes milliseconds, so dividing by 1000 treats the SDK timestamp as
                    // microseconds: 1_700_000_000_000_000 becomes 1_700_000_000_000 ms. Rows from
                    // today show HH:mm, and older ones show MM-dd, compared by calendar day in the
                    // device's time zone.
                    long lt = (long) item.getLatest_msg().timestamp / 1000;
                    Date date = new Date(lt);
                    if (simpleDateFormat0.format(new Date()).equals(simpleDateFormat0.format(date))) {
                        message.setTime(simpleDateFormat2.format(date));
                    } else {
                        message.setTime(simpleDateFormat3.format(date));
                    }
                    message.setUnRead(item.badge_count);

                    // Bit 4 of update_operation pins the session. Bit 2 without bit 4 drops it
                    // from the list entirely. For example, 6 gives a pinned row, 2 gives no row,
                    // and 0 gives a normal row.
                    if ((item.update_operation & 4) != 0) {//置顶
                        message.isTop = true;
                        messageList.add(message);
                    } else if ((item.update_operation & 2) != 0) {
                        message.isTop = false;
                    } else {
                        message.isTop = false;
                        messageList.add(message);
                    }
                } else {
                    Message message = new Message();
                    message.msgType = item.getLatest_msg().msg_type;
                    message.msgId = item.getLatest_msg().msg_id;
                    if (item.getLatest_msg().msg_type == 14) {
                        message.setMessage("消息已撤回");
                    } else if (item.getLatest_msg().msg_type == 2) {
                        message.setMessage("[图片]");
                    } else if (item.getLatest_msg().msg_type == 5) {
                        message.setMessage("[语音]");
                    } else {
                        message.setMessage(item.getLatest_msg().content);
                    }
                    message.setName(item.getName());
                    if (item.getRole() == 2) {//设置头像
                        message.setAvatar(item.image);
                    } else {
                        message.setAvatar(item.image);
                    }
                    message.setId(item.id);
                    message.setType(item.getRole());
                    message.setTimestamp(item.getLatest_msg().timestamp);
                    long lt = (long) item.getLatest_msg().timestamp / 1000;
                    Date date = new Date(lt);
                    if (simpleDateFormat0.format(new Date()).equals(simpleDateFormat0.format(date))) {
                        message.setTime(simpleDateFormat2.format(date));
                    } else {
                        message.setTime(simpleDateFormat3.format(date));
                    }
                    message.setUnRead(item.badge_count);
                    int rounce = item.badge_count;
                    if ((item.update_operation & 4) != 0) {//置顶
                        message.isTop = true;
                        messageList.add(message);
                    } else if ((item.update_operation & 2) != 0) {
                        message.isTop = false;
                    } else {
                        message.isTop = false;
                        messageList.add(message);
                    }
                }
            }
            notiAdapter();
        }
    }

    private void onReflushMessage(PIMMsgInfo msgInfo) {
        if (msgInfo != null) {
            // Messages from the system senders only replace the cached message for that channel
            // with a new one holding the content and the previous unread count plus one. No chat
            // row is touched here, and notiAdapter rebuilds the notification rows from the cache.
            if (msgInfo.msg.senderRole == 103) {
                Message message203 = new Message();
                message203.setMessage(msgInfo.msg.content);
                message203.setUnRead(message103.getUnRead() + 1);
                message103 = message203;
                notiAdapter();
                return;
            } else if (msgInfo.msg.senderRole == 101) {
                Message message203 = new Message();
                message203.setMessage(msgInfo.msg.content);
                message203.setUnRead(message101.getUnRead() + 1);
                message101 = message203;
                notiAdapter();
                return;
            } else if (msgInfo.msg.senderRole == 102) {
                Message message203 = new Message();
                message203.setMessage(msgInfo.msg.content);
                message203.setUnRead(message102.getUnRead() + 1);
                message102 = message203;
                notiAdapter();
                return;
            } else if (msgInfo.msg.msgType == 200) {//消息会话消失
                try {
                    JSONObject jobj = new JSONObject(msgInfo.msg.content);
                    int id = jobj.optInt("fromId");
                    String type = jobj.optString("type");
                    if (type.equals("2003")) {
                        for (int index = 0; index < messageList.size(); index++) {
                            if (messageList.get(index).getId() == id) {
                                Message removed = messageList.remove(index);
                                adapter.notifyDataSetChanged();
                                PIMManager.getInstance().getSessionService().RemoveRecentSession(removed.getId(), removed.getType());
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MM-dd");
            int index = 0;
            for (index = 0; index < messageList.size(); index++) {
                Message item = messageList.get(index);
                item.msgType = msgInfo.msg.msgType;
                // A group message matches only when it was addressed to a group (receiverRole 2)
                // and the group id equals the row id. The unread count grows only when that chat
                // is not the one currently open.
                if (item.getType() == 2 && msgInfo.msg.receiverId == item.getId() && msgInfo.msg.receiverRole == 2) {//群消息

                    if (msgInfo.msg.msgType == 14) {
                        item.setMessage("消息已撤回");
                    } else if (msgInfo.msg.msgType == 2) {
                        item.setMessage("[图片]");
                    } else if (msgInfo.msg.msgType == 5) {
                        item.setMessage("[语音]");
                    } else {
                        item.setMessage(msgInfo.msg.content);
                    }
                    item.setTimestamp(msgInfo.msg.timestamp);
                    long lt = (long) msgInfo.msg.timestamp / 1000;
                    Date date = new Date(lt);
                    if (simpleDateFormat0.format(new Date()).equals(simpleDateFormat0.format(date))) {
                        item.setTime(simpleDateFormat2.format(date));
                    } else {
                        item.setTime(simpleDateFormat3.format(date));
                    }
                    // Incoming messages for the chat that is open on screen do not raise the
                    // unread count.
                    if (ToolChat.getInstance().getCutChatUserid() != item.getId()) {
                        item.setUnRead(item.getUnRead() + 1);
                    }

                    messageList.remove(index);
                    item.msgId = msgInfo.msg.msgId;
                    messageList.add(0, item);
                    TooPoint.getInstance().setRedCount(messageList);
                    notiAdapter();
                    break;
                } else if (item.getType() == 1 && msgInfo.msg.receiverRole == 1) {//好友消息
                    // For messages this account sent, the row is matched by receiverId. For
                    // messages received, it is matched by senderId.
                    if (msgInfo.msg.senderId == PJIMApplication.userInfo.getUid()) {
                        //自己发出
                        final FriendProfile profile = new FriendProfile();
                        PIMManager.getInstance().getFriendService().GetProfile(msgInfo.msg.receiverId, profile);
                        if (!TextUtils.isEmpty(profile.image)) {
                            item.setAvatar(profile.image);
                        }
                        if (msgInfo.msg.receiverId == item.getId()) {
                            if (msgInfo.msg.msgType == 14) {
                                item.setMessage("消息已撤回");
                            } else if (msgInfo.msg.msgType == 2) {
                                item.setMessage("[图片]");
                            } else if (msgInfo.msg.msgType == 5) {
                                item.setMessage("[语音]");
                            } else {
                                item.setMessage(msgInfo.msg.content);
                            }
                            item.setTimestamp(msgInfo.msg.timestamp);
                            long lt = (long) msgInfo.msg.timestamp / 1000;
                            Date date = new Date(lt);
                            if (simpleDateFormat0.format(new Date()).equals(simpleDateFormat0.format(date))) {
                                item.setTime(simpleDateFormat2.format(date));
                            } else {
                                item.setTime(simpleDateFormat3.format(date));
                            }
                            messageList.remove(index);
                            // The updated row goes to the first unpinned position. If every row is
                            // pinned, or the list is empty, position stays 0.
                            int position = 0;
                            for (int i = 0; i < messageList.size(); i++) {
                                if (!messageList.get(i).isTop) {
                                    position = i;
                                    break;
                                }
                            }
                            item.msgId = msgInfo.msg.msgId;
                            messageList.add(position, item);
                            rvUserList.post(new Runnable() {
                                @Override
                                public void run() {
                                    TooPoint.getInstance().setRedCount(messageList);
                                    notiAdapter();
                                }
                            });
                            break;
                        }
                    } else {
                        //别人发出
                        if (msgInfo.msg.senderId == item.getId()) {
                            if (msgInfo.msg.msgType == 14) {
                                item.setMessage("消息已撤回");
                            } else if (msgInfo.msg.msgType == 2) {
                                item.setMessage("[图片]");
                            } else if (msgInfo.msg.msgType == 5) {
                                item.setMessage("[语音]");
                            } else {
                                item.setMessage(msgInfo.msg.content);
                            }
                            item.setTimestamp(msgInfo.msg.timestamp);
                            long lt = (long) msgInfo.msg.timestamp / 1000;
                            Date date = new Date(lt);
                            if (simpleDateFormat0.format(new Date()).equals(simpleDateFormat0.format(date))) {
                                item.setTime(simpleDateFormat2.format(date));
                            } else {
                                item.setTime(simpleDateFormat3.format(date));
                            }
                            if (ToolChat.getInstance().getCutChatUserid() != item.getId()) {
                                item.setUnRead(item.getUnRead() + 1);
                            }


                            messageList.remove(index);
                            int position = 0;
                            for (int i = 0; i < messageList.size(); i++) {
                                if (!messageList.get(i).isTop) {
                                    position = i;
                                    break;
                                }
                            }
                            item.msgId = msgInfo.msg.msgId;
                            messageList.add(position, item);
                            rvUserList.post(new Runnable() {
                                @Override
                                public void run() {
                                    TooPoint.getInstance().setRedCount(messageList);
                                    notiAdapter();
                                }
                            });
                            break;
                        }
                    }
                }
            }

            // The loop runs to the end only when no row matched. In that case a new row is created
            // for the conversation.
            if (index == messageList.size()) {
                Message item = new Message();
                item.msgId = msgInfo.msg.msgId;
                item.msgType = msgInfo.msg.msgType;
                if (TextUtils.isEmpty(msgInfo.msg.senderName)) {
                    item.setName("" + msgInfo.msg.senderId);
                } else {
                    item.setName(msgInfo.msg.senderName);
                }

                if (msgInfo.msg.receiverRole != 2) {//非群消息
                    if (msgInfo.msg.senderId == PJIMApplication.userInfo.getUid()) {//自己发送消息
                        item.setId(msgInfo.msg.receiverId);
                        item.setType(msgInfo.msg.receiverRole);
                    } else {//别人发送消息
                        // If the sender id equals this account's id, the row is keyed by the other
                        // side (receiverId). Otherwise it is keyed by the sender.
                        if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(msgInfo.msg.senderId + "")) {
                            item.setId(msgInfo.msg.receiverId);
                        } else {
                            item.setId(msgInfo.msg.senderId);
                        }
                        item.setType(msgInfo.msg.senderRole);
                        if (ToolChat.getInstance().getCutChatUserid() != msgInfo.msg.senderId) {
                            item.setUnRead(1);
                        }
                    }
                } else {
                    //接收到群消息
                    item.setId(msgInfo.msg.receiverId);
                    item.setType(msgInfo.msg.receiverRole);
                    if (ToolChat.getInstance().getCutChatUserid() != msgInfo.msg.senderId) {
                        item.setUnRead(1);
                    }
                }
                if (msgInfo.msg.msgType == 14) {
                    item.setMessage("消息已撤回");
                } else if (msgInfo.msg.msgType == 2) {
                    item.setMessage("[图片]");
                } else if (msgInfo.msg.msgType == 5) {
                    item.setMessage("[语音]");
                } else {
                    item.setMessage(msgInfo.msg.content);
                }
                item.setTimestamp(msgInfo.msg.timestamp);
                long lt = (long) msgInfo.msg.timestamp / 1000;
                Date date = new Date(lt);
                if (simpleDateFormat0.format(new Date()).equals(simpleDateFormat0.format(date))) {
                    item.setTime(simpleDateFormat2.format(date));
                } else {
                    item.setTime(simpleDateFormat3.format(date));
                }
                // New rows go in after the leading pinned rows, at index 0 when none are pinned.
                // notiAdapter below then re-sorts them anyway.
                int sweep = 0;
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i).isTop) {
                        continue;
                    } else {
                        sweep = i;
                        break;
                    }
                }
                messageList.add(sweep, item);
            }
            TooPoint.getInstance().setRedCount(messageList);
            notiAdapter();
        }
    }
}
