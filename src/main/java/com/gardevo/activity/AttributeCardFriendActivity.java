/*
 * Shows one user's profile card and lets the viewer chat with, add, delete or rename that user.
 * onCreate reads the user id from the intent and asks the server whether that user is a friend.
 * Only after that answer does it call getFriendInfo, whose result flows through reflushData into
 * the ToolGetUserInfo cache and then into reflushCard, which fills the views. The friend flag
 * isUserFriend and the fetched ItemUserInfo in userInfoCut are shared state read by the popup
 * menu, the buttons and the dialogs. A delete is reported both through the activity result and a
 * UserDelete event, a remark change updates the cache and posts EventGetInfo, and PIM results
 * arrive through recResult while this screen is the PIMManager listener.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.EventDelegate;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMyUserInfo;
import com.taldalia.sdk.friend.FriendOperateResult;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.adapter.AdapterMySet;
import com.gardevo.adapter.ItemMySet;
import com.gardevo.application.ConfigPath;
import com.gardevo.base.BaseActivity;
import com.gardevo.eventbus.EventGetInfo;
import com.gardevo.eventbus.UserDelete;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.add_friend.PackAddFriendDown;
import com.gardevo.util_ysy.http.add_friend.PackAddFriendUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.delete_friend.PackDeleteFriendDown;
import com.gardevo.util_ysy.http.delete_friend.PackDeleteFriendUp;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.is_friend.PackIsFriendDown;
import com.gardevo.util_ysy.http.is_friend.PackIsFriendUp;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendDown;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendUp;
import com.gardevo.util_ysy.http.set_top.PackSetUserTopDown;
import com.gardevo.util_ysy.http.set_top.PackSetUserTopUp;
import com.gardevo.utils.ToolGetUserInfo;
import com.gardevo.widget.ToolImageSc;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttributeCardFriendActivity extends BaseActivity implements PIMListener {
    public static final String REMOVE_URL_PRE = "<R>";

    @BindView(R.id.root_layout)
    View root_layout;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.user_org_photo)
    ImageView userOrgPhoto;

    @BindView(R.id.root_org_name)
    TextView rootOrgName;

    @BindView(R.id.avatar)
    ImageView avatar;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.account)
    TextView account;

    @BindView(R.id.remarkUser)
    TextView remarkUser;


    @BindView(R.id.add_delete)
    TextView addDelete;



    @BindView(R.id.setRemarkName)
    RelativeLayout setRemarkName;

    @BindView(R.id.chat)
    TextView chat;
    @BindView(R.id.toZCode)
    ImageView toZCode;

    @BindView(R.id.phoneNum)
    TextView phoneNum;

    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.city)
    TextView city;


    @BindView(R.id.friend_set)
    ImageView friend_set;
    @BindView(R.id.call_phone)
    TextView call_phone;

    private AdapterMySet adapterMySet;
    private EditText editCode;
    /**
     * Recreated on each showPopSet call; the row and background click handlers dismiss the latest
     * instance.
     */
    private PopupWindow popupWindow;

    /**
     * Starts the card for a result, so the caller can read the is_delete_result extra that is set
     * after a successful delete. The user id goes under "id", and "fromchat" is put as true.
     */
    public static void toUserCardFriend(Activity activity, int user_id,boolean formChat, int request) {
        Intent intent = new Intent(activity, AttributeCardFriendActivity.class);
        intent.putExtra("id", user_id);
        intent.putExtra("fromchat",true);
        activity.startActivityForResult(intent, request);

    }

    /**
     * Builds the same intent as the result-returning overload, but starts it from any Context
     * without asking for a result.
     */
    public static void toUserCardFriend(Context context, int user_id,boolean formChat) {
        Intent intent = new Intent(context, AttributeCardFriendActivity.class);
        intent.putExtra("id", user_id);
        intent.putExtra("fromchat",true);
        context.startActivity(intent);
    }


    /**
     * Id of the user whose card is shown. It is read from the "id" extra with 0 as the default,
     * and is sent as a string in most requests.
     */
    private int id;
    private boolean is_from_group = false;
    /**
     * When true, the chat button finishes this screen instead of opening a new chat.
     */
    private boolean fromchat = false;

    private View root_view;
    private ListView listViewSet;

    /**
     * Rows of the settings popup, rebuilt on each showPopSet call. Item clicks index into this
     * list by position, so it must stay the same list the adapter shows.
     */
    private List<ItemMySet> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_card_friend);
        // Resets the shared delete id to 0 each time a card opens.
        ConfigAppInfo.getInstance().setDeleteId(0);
        // Binding must come before the request callbacks and click listeners below touch the bound
        // views.
        ButterKnife.bind(this);
        // This registration is undone in onDestroy, as is the PIM listener set on the next line.
        EventBus.getDefault().register(this);
        PIMManager.getInstance().setListener(this);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        is_from_group = intent.getBooleanExtra("is_from_group", false);
        fromchat = intent.getBooleanExtra("fromchat", false);


        // The friend check runs first because its answer sets the addDelete label, the visibility
        // of chat and setRemarkName, and the searchType used by getFriendInfo.
        PackIsFriendUp friendUp = new PackIsFriendUp();
        friendUp.frientUserId = id + "";

        friendUp.start(new PackIsFriendDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                PackIsFriendDown down = (PackIsFriendDown) result;
                if (down != null) {
                    isUserFriend = down.isExists;
                }
                if (isUserFriend) {
                    chat.setVisibility(View.VISIBLE);
                    addDelete.setText("删除好友");
                } else {
                    isUserFriend = down.isExists;
                    addDelete.setText("添加好友");
                    chat.setVisibility(View.GONE);
                }
                // Called from this callback rather than directly in onCreate, so isUserFriend is
                // already set when the search type is chosen.
                getFriendInfo();
                if(isUserFriend){
                    setRemarkName.setVisibility(View.VISIBLE);
                }else{
                    setRemarkName.setVisibility(View.GONE);
                }

            }
        });


        friend_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopSet();
            }

        });

        // Opens the dialer with the number filled in rather than placing the call. Nothing happens
        // until a friend search has returned a non-empty tel.
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(friendDown !=null&& !TextUtils.isEmpty(friendDown.userInfo.tel)) {
                    // Create the Intent object
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+friendDown.userInfo.tel));
                    // Start the activity
                    startActivity(callIntent);
                }
            }
        });
    }
   /**
    * Last search response, kept so the dial button can read its tel.
    */
   private PackSearchFriendDown friendDown;
    /**
     * Fetches the full profile. searchType is 2 when isUserFriend is true and 1 otherwise.
     */
    private void getFriendInfo() {
        PackSearchFriendUp searchUp = new PackSearchFriendUp();
        searchUp.frientUserId = id;
        if (isUserFriend) {
            searchUp.searchType =2;
        } else {
            searchUp.searchType =1;
        }
        searchUp.start(new PackSearchFriendDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                // Stored before the code check, so the dial button sees the latest response even
                // on an error reply.
                friendDown = (PackSearchFriendDown) result;
                // Only a code of 0 redraws the card; any other reply shows errStr and leaves the
                // card as it was.
                if (friendDown.code == 0) {
                    reflushData(friendDown.userInfo);
                } else {
                    showTaost(friendDown.errStr);

                }


            }
        });

    }


    /**
     * Builds a fresh full-screen popup each time it is opened. The full-size root around the list
     * lets a tap outside the rows dismiss it.
     */
    private void showPopSet() {
        popupWindow = new PopupWindow(this);
        popupWindow.setClippingEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.item_pop_my_set, null);
        root_view = view.findViewById(R.id.root_view);
        listViewSet = (ListView) view.findViewById(R.id.listViewSet);
        // Cleared so rows from an earlier opening are not repeated.
        dataList.clear();


        // The remark row (type 0) is added only for friends, because it opens the remark dialog.
        if(isUserFriend) {
            ItemMySet remarkItem = new ItemMySet();
            remarkItem.itemName = "设置备注";
            remarkItem.type = 0;
            dataList.add(remarkItem);
        }

        ItemMySet recommendItem = new ItemMySet();
        recommendItem.itemName = "把他推荐给好友";
        recommendItem.type = 1;
        dataList.add(recommendItem);


        // The add/delete row (type 4) is left out on one's own card. The stored userId must parse
        // as an int, or parseInt throws. For example, viewing id 57 while logged in as "57" shows
        // only the recommend and cancel rows for a non-friend.
        if(id!=Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId)) {

            ItemMySet addOrDeleteItem = new ItemMySet();
            addOrDeleteItem.type = 4;
            if (isUserFriend) {
                addOrDeleteItem.itemName = "删除";
                dataList.add(addOrDeleteItem);

            } else {
                addOrDeleteItem.itemName = "加为好友";
                dataList.add(addOrDeleteItem);
            }
        }


        ItemMySet cancelItem = new ItemMySet();
        cancelItem.itemName = "取消";
        cancelItem.type = 5;
        dataList.add(cancelItem);
        adapterMySet = new AdapterMySet(dataList);
        listViewSet.setAdapter(adapterMySet);
        popupWindow.setContentView(view);
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        // A background drawable is set so the popup reacts to touches outside its content.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(root_layout, Gravity.BOTTOM, 0, 0);

        listViewSet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first for every row. Only types 0 and 4 start a further
                // action, so the recommend and cancel rows just close it.
                popupWindow.dismiss();
                ItemMySet item = dataList.get(position);
                switch (item.type) {

                    case 0:
                        setRemanrName();
                        break;
                    case 4:
                        toAddFriend();
                        break;
                }
            }
        });
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Set only by the friend check in onCreate. It decides which branch toAddFriend, showPopSet
     * and getFriendInfo take.
     */
    private boolean isUserFriend = false;

    /**
     * Keeps the user as userInfoCut, stores an ItemDbUserInfo in the ToolGetUserInfo cache under
     * the user id as a string, then redraws. The remark name wins over the account name:
     * frientUserName "Ann" with userName "A.Smith" caches "Ann", and an empty remark caches
     * "A.Smith".
     */
    private void reflushData(final ItemUserInfo user) {
        userInfoCut=user;
        ItemDbUserInfo db=new ItemDbUserInfo();
        db.user_id=user.userId;
        db.user_icon=user.userPhoto;
        if(!TextUtils.isEmpty(user.frientUserName)){
            db.user_name=user.frientUserName;
        }else{
            db.user_name=user.userName;
        }
        ToolGetUserInfo.getInfo().setUserInfo(db.user_id+"",db);
        reflushCard();


    }
/**
 * Fills every card view from userInfoCut, which must already be set. The tel, email and address
 * rows are hidden when their value is empty.
 */
private void reflushCard(){

    if (TextUtils.isEmpty(userInfoCut.userPhoto)) {
        avatar.setImageResource(R.mipmap.default_man);
    } else {

        // userPhoto keeps the full-size address for the image viewer, while the avatar loads it
        // with ConfigPath.avaEnd appended. It stays empty when the user has no photo, which makes
        // the avatar click do nothing.
        userPhoto = "https://app.example" + userInfoCut.userPhoto;
        Glide.with(this)
                .load(userPhoto + ConfigPath.avaEnd)
                .placeholder(R.mipmap.default_man)
                .into(avatar);
    }

    // Uses the same remark-over-name rule as reflushData.
    if(!TextUtils.isEmpty(userInfoCut.frientUserName)){
        name.setText(userInfoCut.frientUserName);
    }else{
        name.setText(userInfoCut.userName);
    }
    account.setText(userInfoCut.orgName);
    remarkUser.setText(userInfoCut.remark + "");
    if(TextUtils.isEmpty(userInfoCut.tel)){
        phoneNum.setVisibility(View.GONE);
    }else{
        phoneNum.setVisibility(View.VISIBLE);
        phoneNum.setText(userInfoCut.tel + "");

    }
    if(TextUtils.isEmpty(userInfoCut.email)){
        email.setVisibility(View.GONE);
    }else{
        email.setVisibility(View.VISIBLE);
        email.setText(userInfoCut.email + "");
    }
    if(TextUtils.isEmpty(userInfoCut.address)){
        city.setVisibility(View.GONE);
    }else{
        city.setVisibility(View.VISIBLE);
        city.setText(userInfoCut.address + "");
    }

    rootOrgName.setText(userInfoCut.rootOrgName);

    // The organization logo has no placeholder; if the load fails it shows icon_user_logo.
    Glide
            .with(this)
            .load("https://app.example" + userInfoCut.rootOrgPhoto)

            .error(R.mipmap.icon_user_logo)

            .into(userOrgPhoto);

}
    private String userPhoto = "";
    private ItemUserInfo userInfoCut;

    @Subscribe
    public void delete(EventDelegate delegate) {

    }


    /**
     * ButterKnife routes clicks on these six views to this method.
     */
    @OnClick({R.id.back, R.id.avatar, R.id.toZCode, R.id.setRemarkName, R.id.chat, R.id.add_delete})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.avatar:
                // No photo means userPhoto was never set, so there is nothing to enlarge.
                if (TextUtils.isEmpty(userPhoto)) {
                    return;
                }
                ToolImageSc.toAcitivty(this, userPhoto);
                break;
            case R.id.chat:
                // Chatting with oneself is refused by comparing the logged-in userId string with
                // this id.
                if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(id + "")) {
                    return;
                }
                // When opened from a chat, finishing returns to that chat instead of stacking a
                // new ActivityChatNew on top.
                if (fromchat) {
                    finish();
                } else {
                    Intent intent = new Intent(this, ActivityChatNew.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", 1);
                    // The name currently displayed is passed as "name", so a remark name shown on
                    // the card is what gets sent.
                    intent.putExtra("name", name.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.setRemarkName:
                setRemanrName();
                break;
            case R.id.add_delete:
                toAddFriend();
                break;
            case R.id.toZCode:
                // Opens the code screen for this user id.
                ActivityZCode.toCodeAct(this,id+"");

        }
    }

    /**
     * Each dialog is held in a field so its own click listener can dismiss it.
     */
    private DialogStyleMy dialogKicOutStyleMy;
    private DialogStyleMy dialogKicOutStyleMy2;
    private DialogStyleMy remarkNameDialog;
    private EditText editRemark;

    /**
     * Shows one of two dialogs, chosen by isUserFriend: a delete confirmation or a request form
     * with a code field. Each dialog dismisses itself first and sends a request only when its
     * confirm label was clicked.
     */
    public void toAddFriend() {
        if (isUserFriend) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_ex_info, null);
            dialogKicOutStyleMy = new DialogStyleMy(this, view, "删除", "取消", "", new DialogListener() {
                @Override
                public void click(String from) {
                    dialogKicOutStyleMy.dismiss();
                    if (from.equals("删除")) {
                        showProgressDialog("");

                        PackDeleteFriendUp deleteUp = new PackDeleteFriendUp();
                        deleteUp.frientUserId = id + "";
                        deleteUp.start(new PackDeleteFriendDown(), new HttpRunable.HttpListener() {
                            @Override
                            public void result(PackHttpDown result) {
                                closeProgressDialog();
                                // A code of 0 means success for these HTTP packs, as in the other
                                // HTTP callbacks here.
                                if (result.code == 0) {
                                    showTaost("删除完成");
                                    Intent intent = new Intent();
                                    intent.putExtra("is_delete_result", true);
                                    // The extra tells the caller that
                                    // started this screen for a result, and the UserDelete event
                                    // tells subscribed screens.
                                    setResult(RESULT_OK, intent);
                                    EventBus.getDefault().post(UserDelete.getInstance(id));
                                    finish();
                                } else {
                                    showTaost(result.errStr);
                                }
                            }
                        });
                    }

                }
            });
            dialogKicOutStyleMy.setPositiveButtonColor(R.color.t_red);
            dialogKicOutStyleMy.setTitle("删除联系人");
            dialogKicOutStyleMy.show();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_ex_code, null);
            editCode = (EditText) view.findViewById(R.id.edit_code);
            dialogKicOutStyleMy2 = new DialogStyleMy(this, view, "确定", "取消", "", new DialogListener() {
                @Override
                public void click(String from) {
                    dialogKicOutStyleMy2.dismiss();
                    if (from.equals("确定")) {
                        // The trimmed text, which may be empty, goes to the server as appendInfo.
                        final String code = editCode.getText().toString().trim();
                        showProgressDialog("");
                        PackAddFriendUp up2 = new PackAddFriendUp();
                        up2.frientUserId = id + "";
                        up2.appendInfo = code;
                        up2.start(new PackAddFriendDown(), new HttpRunable.HttpListener() {
                            @Override
                            public void result(PackHttpDown result) {
                                closeProgressDialog();
                                if (result.code == 0) {
                                    showTaost("添加完成");
                                    addDelete.setText("添加好友");
                                } else {
                                    showTaost(result.errStr);

                                }
                            }
                        });

                    }

                }
            });
            dialogKicOutStyleMy2.show();
        }
    }

    /**
     * Unregisters both listeners taken in onCreate, so this finished screen stops receiving
     * events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PIMManager.getInstance().removeListener(this);
    }

    /**
     * Handles PIM results by type code. Types 12, 38 and 39 each treat code 200 as success, and
     * any other type is ignored.
     */
    @Override
    public void recResult(int type, BaseResult data) {
        if (type == 12) {
            closeProgressDialog();
            if (data.code == 200) {
               showTaost("申请成功，等等对方通过");
            } else {
                showTaost("申请失败:"+data.code+data.msg);
            }
        } else if (type == 38) {
            // Type 38 follows the HTTP delete path: on 200 it returns is_delete_result, posts
            // UserDelete and finishes.
            FriendOperateResult data2 = (FriendOperateResult) data;
            closeProgressDialog();
            if (data2.code == 200) {
                addDelete.setText("删除好友");
                Intent intent = new Intent();
                intent.putExtra("is_delete_result", true);
                setResult(RESULT_OK, intent);
                EventBus.getDefault().post(UserDelete.getInstance(id));
                finish();
            } else {
                showTaost("删除失败:"+data2.code+"  "+data2.msg);
            }
        } else if (type == 39) {
            // Only name, nick and email are copied into a new ItemUserInfo before the redraw.
            PIMMyUserInfo data2 = (PIMMyUserInfo) data;
            if(data2!=null&&data2.code==200) {
                ItemUserInfo user = new ItemUserInfo();
                user.userName =  data2.userInfo.name;
                user.nickName=  data2.userInfo.nick;
                user.email=  data2.userInfo.email;
                reflushData(user);
            }
        }
    }

    /**
     * Does nothing until a profile has loaded. Otherwise it prefills the current remark name, or
     * the account name when there is none.
     */
    public void setRemanrName(){

        if(userInfoCut==null){
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ex_remark_name, null);
        editRemark = (EditText) view.findViewById(R.id.edit_remark);
        if(!TextUtils.isEmpty( userInfoCut.frientUserName)){
            editRemark.setText( userInfoCut.frientUserName);
        }else {
            editRemark.setText( userInfoCut.userName);
        }
        remarkNameDialog = new DialogStyleMy(this, view, "确定", "取消", "", new DialogListener() {
            @Override
            public void click(String from) {
                // An empty entry keeps the dialog open and shows a toast; only a non-empty remark
                // or the cancel button closes it.
                if (from.equals("确定")) {
                    final String code = editRemark.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showTaost("请输入备注");
                    } else {
                        remarkNameDialog.dismiss();
                        changeUserMark(code);
                    }
                } else {
                    remarkNameDialog.dismiss();
                }


            }
        });
        remarkNameDialog.setTitle("设置备注");
        remarkNameDialog.show();
    }

    /**
     * Sends the new remark name through PackSetUserTopUp. Only after a code-0 reply does it update
     * userInfoCut, the ToolGetUserInfo cache and EventGetInfo listeners, then redraw, so a failed
     * request leaves the old name everywhere.
     */
    public void changeUserMark(final String nickName) {
        showProgressDialog("");
        PackSetUserTopUp packUp = new PackSetUserTopUp();
        packUp.frientUserName = nickName;
        packUp.frientUserId = id + "";
        packUp.start(new PackSetUserTopDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                closeProgressDialog();
                if (result.code == 0) {
                    userInfoCut.frientUserName = nickName;
                    ItemDbUserInfo db=new ItemDbUserInfo();
                    db.user_id=userInfoCut.userId;
                    db.user_name=userInfoCut.frientUserName;
                    db.user_icon=userInfoCut.userPhoto;
                    ToolGetUserInfo.getInfo().setUserInfo(db.user_id,db);
                    // Posts the updated record so EventGetInfo subscribers can pick up the new
                    // name.
                    EventBus.getDefault().post(new EventGetInfo(db,0));

                    reflushCard();
                } else {
                    showTaost(result.errStr);
                }
            }
        });

    }
}
