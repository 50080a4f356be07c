/*
 * Shows the profile card of another user, whose int id comes from the launching intent. onCreate
 * wires the views and registers with EventBus and PIMManager, then asks the server whether that
 * user is a friend. The answer sets isFriend, toggles the chat button, remark row and add/delete
 * label, and picks the search type for a card lookup whose result goes to FriendCardLoadCallback.
 * updateUserInfo stores a FriendInfo, caches a UserInfo2 and calls bindUserInfo, which fills the
 * views and sets avatarUrl for the avatar click. Remark editing, adding, deleting and the settings
 * popup send requests and report back through toasts, an activity result and EventBus posts, while
 * SDK results arrive in recResult.
 */
package com.gardevo.activity.activity_user_detail;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMyUserInfo;
import com.taldalia.sdk.friend.FriendOperateResult;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_show_photo.PhotoViewActivity;
import com.gardevo.activity.activity_zcode.ActivityZCode;

import app.base.BaseActivity2;
import app.usercard.FriendCardDismissListener;
import app.usercard.FriendCardLoadCallback;
import app.usercard.FriendCardMenuClickListener;
import app.usercard.FriendCardSaveCallback;
import app.chat.setdetail.PopupMenuAdapter;
import app.chat.setdetail.PopupItem;
import app.event.DeleteEvent;
import app.model.EmptyArgModel;
import app.model.LevelHolder;
import app.util.UserCache;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.db.model.UserInfo2;
import app.friend.FriendInfo;
import app.friend.FriendResult;
import app.friend.FriendSearchRequest;
import app.friend.remove.FriendRemoveRequest;
import app.friend.remove.FriendRemoveResponse;
import app.friend.update.FriendUpdateRequest;
import app.friend.update.FriendUpdateResponse;
import app.net.friend.FriendRequest;
import app.net.friend.FriendListRequestParser;
import friend.check.FriendExistsRequest;
import friend.check.FriendExistsResponse;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.ui.dialog.ClickCallback;
import app.ui.dialog.ThreeButtonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;

/**
 * Serves as the PIMListener that receives SDK results and as the shared click listener, with
 * onClick routing by view id.
 */
public class ActivityAttributeCardFriend extends BaseActivity2 implements PIMListener, View.OnClickListener {


    /**
     * Null until updateUserInfo runs, which is why showRemarkDialog returns early and bindUserInfo
     * must only be called after it has been set.
     */
    public FriendInfo friendInfo;
    /**
     * Read from the "id" extra with a default of 0, and turned into a string for most requests.
     */
    public int friendId;
    /**
     * When true, the chat button closes this card instead of opening a new chat screen.
     */
    public boolean fromChat = false;
    public ImageView back, avatarView, friendSetView,zCodeView;
    public TextView chatView, nameView, accountView, phoneView, emailView, remarkUserView, orgNameView, cityView, addDeleteButton;
    public RelativeLayout setRemarkLayout;
    public TextView remarkNameView,callPhoneView;
    public View rootLayout;
    public ThreeButtonDialog remarkDialog,deleteDialog,codeDialog;
    public EditText remarkEdit, codeEdit;
    public ImageView orgPhotoView;

    public View popRootView;
    public ListView setListView;
    public PopupWindow moreMenuPopup;
    public PopupMenuAdapter setMenuAdapter;
    /**
     * Reused by every showSettingsMenu call and cleared there first, so entries do not pile up
     * across openings.
     */
    public List<PopupItem> menuItems = new ArrayList<>();
    /**
     * Set only by the friend-exists callback, and read by the add/delete dialog, the settings menu
     * and the visibility toggles in that callback.
     */
    public boolean isFriend = false;

    /**
     * No method of this class assigns it, so the dial click ignores taps while it is null or has
     * an empty telephone number.
     */
    public FriendResult friendCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_card_friend);
        CardManager.getInstance();
        remarkNameView = (TextView) findViewById(R.id.remarkName);
        back = (ImageView) findViewById(R.id.back);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        accountView = (TextView) findViewById(R.id.account);
        phoneView = (TextView) findViewById(R.id.phone_num);
        emailView = (TextView) findViewById(R.id.email);
        remarkUserView = (TextView) findViewById(R.id.remarkUser);
        chatView = (TextView) findViewById(R.id.chat);
        orgNameView = (TextView) findViewById(R.id.rootOrgName);
        cityView = (TextView) findViewById(R.id.city);
        friendSetView = (ImageView) findViewById(R.id.friend_set);
        addDeleteButton = (TextView) findViewById(R.id.add_delete);
        rootLayout = findViewById(R.id.root_layout);
        callPhoneView = (TextView) findViewById(R.id.call_phone);
        setRemarkLayout = (RelativeLayout) findViewById(R.id.setRemarkName);
        zCodeView = (ImageView) findViewById(R.id.toZCode);
        orgPhotoView = (ImageView) findViewById(R.id.userOrgPhoto);

        // Each of these clicks lands in onClick and is told apart there by view id.
        back.setOnClickListener(this);
        chatView.setOnClickListener(this);
        addDeleteButton.setOnClickListener(this);

        zCodeView.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        setRemarkLayout.setOnClickListener(this);

        // Both registrations come before any request is sent, so results that arrive early still
        // reach this activity.
        EventBus.getDefault().register(this);
        PIMManager.getInstance().setListener(this);
        Intent intent = getIntent();
        friendId = intent.getIntExtra("id", 0);
        intent.getBooleanExtra("is_from_group", false);
        fromChat = intent.getBooleanExtra("fromchat", false);
        // The existence check runs first because the card search below depends on its answer.
        FriendExistsRequest request = new FriendExistsRequest();
        request.friendUserId = friendId + "";
        request.send(new FriendExistsResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                FriendExistsResponse friendExistsResponse = (FriendExistsResponse) response;
                // A null response is treated as "not a friend".
                if(friendExistsResponse != null){
                    isFriend = friendExistsResponse.exists;
                }else{
                    isFriend = false;
                }

                if(isFriend){
                    chatView.setVisibility(View.VISIBLE);
                    addDeleteButton.setText(getString(R.string.deleteFriend));
                }else{
                    isFriend = friendExistsResponse.exists;
                    addDeleteButton.setText(getString(R.string.addUserToFriend));
                    chatView.setVisibility(View.GONE);
                }

                FriendSearchRequest searchRequest = new FriendSearchRequest();
                searchRequest.friendUserId = friendId;
                // Friends are searched with type 2 and everyone else with type 1, so for a user
                // whose exists flag is false the request goes out with searchType 1.
                if(isFriend){
                    searchRequest.searchType = 2;
                }else{
                    searchRequest.searchType = 1;
                }
                // The callback holds this activity and is responsible for the loaded card.
                searchRequest.send(new FriendResult(), new FriendCardLoadCallback(ActivityAttributeCardFriend.this));

                // The remark row is only offered for friends, matching the remark entry in the
                // settings menu.
                if(isFriend){
                    setRemarkLayout.setVisibility(View.VISIBLE);
                }else{
                    setRemarkLayout.setVisibility(View.GONE);
                }
            }
        });

        // The settings icon uses its own listener rather than onClick and opens the popup built by
        // showSettingsMenu.
        friendSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsMenu(ActivityAttributeCardFriend.this);
            }
        });

        callPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(friendCard == null || TextUtils.isEmpty(friendCard.friendInfo.tel)){
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in without placing the call,
                // so no call permission is needed; a telephone value of 12345 becomes the URI
                // "tel:12345".
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(new StringBuilder("tel:")
                        .append(friendCard.friendInfo.tel).toString()));
                startActivity(intent);
            }
        });
    }

    /**
     * Fills every card view from friendInfo; it must not be called while friendInfo is null.
     */
    public final void bindUserInfo() {
        if(TextUtils.isEmpty(friendInfo.userPhotoUrl)){
            avatarView.setImageResource(R.mipmap.default_man);
        }else{
            // The stored path is relative and is joined to the app host; avatarUrl stays empty
            // when there is no photo, which makes the avatar click do nothing.
            avatarUrl = ServerUrls.appHost + friendInfo.userPhotoUrl;
            // Glide.with throws when given an activity that has already been destroyed, so a late
            // load result is dropped here.
            if(isDestroyed()){
                return;
            }
            Glide.with(this)
                    .load(avatarUrl + "?_ps_=80_80")
                    .placeholder(R.mipmap.default_man)
                    .into(avatarView);
        }
        nameView.setText(friendInfo.userName);
        accountView.setText(friendInfo.orgName);
        // Concatenating with an empty string turns a null remark into the text "null" rather than
        // an empty view.
        remarkUserView.setText(friendInfo.remark+"");
        remarkNameView.setText(friendInfo.friendUserName);
        // Each optional field (phone, email, address) is hidden when empty or null, so the row
        // only shows when there is a value.
        if(TextUtils.isEmpty(friendInfo.tel)){
            phoneView.setVisibility(View.GONE);
        }else{
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(friendInfo.tel+"");
        }if(TextUtils.isEmpty(friendInfo.email)){
            emailView.setVisibility(View.GONE);
        }else{
            emailView.setVisibility(View.VISIBLE);
            emailView.setText(friendInfo.email+"");
        }
        if(TextUtils.isEmpty(friendInfo.address)){
            cityView.setVisibility(View.GONE);
        }else{
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(friendInfo.address+"");
        }
        orgNameView.setText(friendInfo.rootOrgName);

        // If the organisation logo fails to load, Glide shows icon_user_logo instead.
        Glide.with(this)
                .load(ServerUrls.appHost + friendInfo.rootOrgPhotoUrl)
                .error(R.mipmap.icon_user_logo)
                .into(orgPhotoView);
    }

    /**
     * Opens an editor for the remark name, prefilled from friendInfo, and sends the edited value
     * to the server.
     */
    public void showRemarkDialog() {
        if (friendInfo == null) {
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ex_remark_name, null);
        remarkEdit = (EditText) dialogView.findViewById(R.id.edit_remark);
        // An existing remark is offered for editing; otherwise the user's own name is the starting
        // text.
        if (!TextUtils.isEmpty(friendInfo.friendUserName)) {
            remarkEdit.setText(friendInfo.friendUserName);
        } else {
            remarkEdit.setText(friendInfo.userName);
        }

        remarkDialog = new ThreeButtonDialog(ActivityAttributeCardFriend.this, dialogView, getString(R.string.sure), getString(R.string.cancel), "", new ClickCallback() {
            @Override
            public void click(String which) {
                // The callback identifies the pressed button by its label, so this comparison must
                // use the same string given to the dialog constructor.
                if (which.equals(getString(R.string.sure))) {
                    final String remkStr = remarkEdit.getText().toString();
                    // An empty entry leaves the dialog open and only shows a toast.
                    if (TextUtils.isEmpty(remkStr)) {
                        showToast(getString(R.string.inputReback));
                        return;
                    }
                    // The dialog closes before the progress indicator appears, and
                    // FriendCardSaveCallback receives the new remark so it can act on the saved
                    // value.
                    remarkDialog.dismiss();
                    showProgressDialog("");
                    FriendUpdateRequest updateRequest = new FriendUpdateRequest();
                    updateRequest.friendUserName = remkStr;
                    updateRequest.friendUserId = friendId + "";
                    updateRequest.send(new FriendUpdateResponse(), new FriendCardSaveCallback(ActivityAttributeCardFriend.this, remkStr));
                } else {
                    remarkDialog.dismiss();
                }
            }
        });
        String title = this.getString(R.string.setReback);
        remarkDialog.titleView.setText(title);
        remarkDialog.show();
    }

    /**
     * 显示添加/删除好友对话框
     */
    public void showFriendActionDialog() {
        // Friends get a delete confirmation, and everyone else gets an add request with a
        // verification text.
        if (isFriend) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ex_info, null);
            deleteDialog = new ThreeButtonDialog(ActivityAttributeCardFriend.this, dialogView, getString(R.string.delete), getString(R.string.cancel), "", new ClickCallback() {
                @Override
                public void click(String which) {
                    // Dismissal comes before the label check, so both delete and cancel close the
                    // dialog.
                    deleteDialog.dismiss();
                    if (which.equals(getString(R.string.delete))) {
                        showProgressDialog("");
                        FriendRemoveRequest request = new FriendRemoveRequest();
                        request.friendUserId = friendId + "";
                        request.send(new FriendRemoveResponse(), new HttpTask.ResponseCallback() {
                            @Override
                            public void onResult(BaseResponse response) {
                                closeProgressDialog();
                                // HTTP responses use 0 for success. On success the
                                // "is_delete_result" extra goes back to callers that used
                                // startForResult, a LevelHolder with the id is posted, and the
                                // card closes.
                                if(response.code == 0){
                                    showToast(getString(R.string.deletefinish));
                                    Intent remarkIntent = new Intent();
                                    remarkIntent.putExtra("is_delete_result", true);
                                    ActivityAttributeCardFriend.this.setResult(Activity.RESULT_OK, remarkIntent);
                                    EventBus.getDefault().post(new LevelHolder(friendId));
                                    finish();
                                }else{
                                    showToast(response.message);
                                }
                            }
                        });
                    }
                }
            });
            // Colours the confirm button red to mark the destructive action.
            deleteDialog.positiveButton.setTextColor(deleteDialog.context.getResources().getColor(R.color.t_red));
            String deleteStr = ActivityAttributeCardFriend.this.getString(R.string.deleteContans);
            deleteDialog.titleView.setText(deleteStr);
            deleteDialog.show();
        } else {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ex_code, null);
            codeEdit = (EditText) dialogView.findViewById(R.id.edit_code);
            codeDialog = new ThreeButtonDialog(ActivityAttributeCardFriend.this, dialogView, getString(R.string.sure), getString(R.string.cancel), "", new ClickCallback() {
                @Override
                public void click(String which) {
                    codeDialog.dismiss();
                    if (which.equals(getString(R.string.sure))) {
                        // The verification text is sent as typed, including when empty.
                        final String code = codeEdit.getText().toString();
                        showProgressDialog("");
                        FriendRequest request = new FriendRequest();
                        request.friendUserId = friendId + "";
                        request.appendInfo = code;
                        request.send(new FriendListRequestParser(), new HttpTask.ResponseCallback() {
                            @Override
                            public void onResult(BaseResponse response) {
                                closeProgressDialog();
                                // On success an EmptyArgModel carrying the id as a string is
                                // posted and the button label switches to the add_friend string;
                                // the card stays open.
                                if(response.code == 0){
                                    showToast(getString(R.string.addfinish));
                                    EventBus.getDefault().post(new EmptyArgModel("" + friendId));
                                    addDeleteButton.setText(getString(R.string.add_friend));
                                }else{
                                    showToast(response.message);
                                }
                            }
                        });
                    }
                }
            });
            codeDialog.show();
        }
    }

    /**
     * Empty until bindUserInfo loads a photo path; the avatar click checks it before opening the
     * photo viewer.
     */
    public String avatarUrl = "";
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.avatar:
                if(TextUtils.isEmpty(avatarUrl)){
                    return;
                }
                PhotoViewActivity.start(this,avatarUrl);
                break;
            case R.id.chat:
                // Chat is ignored when the card shows the signed-in user, comparing the id as a
                // string with the card owner's userId.
                String meId = CardManager.getInstance().cardInfo.userId;

                if((friendId + "").equals(meId)){
                    return;
                }else{
                    // Coming from a chat, finishing returns to that chat instead of stacking a
                    // second chat screen.
                    if(fromChat){
                        finish();
                    }else{
                        ActivityChatNew.launch(this,friendId,1);
                    }
                }
                break;
            case R.id.add_delete:
                showFriendActionDialog();
                break;
            case R.id.toZCode:
                // The code screen receives the friend id as a string.
                ActivityZCode.start(this, "" + friendId);
                break;
            case R.id.setRemarkName:
                showRemarkDialog();
                break;
        }
    }

    @Override
    public void recResult(int eventType, BaseResult result) {
        if (eventType == 12) {
            closeProgressDialog();
            if (result.code == 200) {
                showToast(getString(R.string.applysuccpress));
            } else {
                // On failure the code and message are joined without a separator before
                // formatting, so code 500 with message "x" yields "500x" in the applyfail text.
                showToast(getString(R.string.applyfail,"" + (result.code + result.msg)));
            }
        } else if (eventType == 38) { // 删除好友
            // Event 38 follows the same path as the HTTP delete: result intent, LevelHolder post,
            // then finish.
            FriendOperateResult fr = (FriendOperateResult) result;
            closeProgressDialog();
            if (fr.code == 200) {
                addDeleteButton.setText(getString(R.string.deleteFriend));
                Intent remarkIntent = new Intent();
                remarkIntent.putExtra("is_delete_result", true);
                ActivityAttributeCardFriend.this.setResult(Activity.RESULT_OK, remarkIntent);
                EventBus.getDefault().post(new LevelHolder(friendId));
                finish();
            } else {
                // Here code and message are separated by two spaces, e.g. code 500 with message
                // "x" becomes "500  x".
                showToast(getString(R.string.deletefail,"" + (fr.code + "  " + fr.msg)));
            }
        } else if (eventType == 39) {
            // Only name, nick and email are copied into a fresh FriendInfo, and updateUserInfo
            // replaces friendInfo as a whole, so every other field holds whatever a new FriendInfo
            // holds.
            PIMMyUserInfo userInfoResult = (PIMMyUserInfo) result;

            if (userInfoResult != null && userInfoResult.code == 200) {
                FriendInfo friendInfo = new FriendInfo();
                friendInfo.userName = userInfoResult.userInfo.name;
                friendInfo.nickName = userInfoResult.userInfo.nick;
                friendInfo.email = userInfoResult.userInfo.email;
                updateUserInfo(friendInfo);
            }
        }
    }

    /**
     * 打开用户名片
     */
    public static void start(Context context, int id, final boolean fromChat) {
        // The "id" and "fromchat" extra keys must match those read in onCreate.
        Intent intent = new Intent(context, ActivityAttributeCardFriend.class);
        intent.putExtra("id", id);
        intent.putExtra("fromchat", fromChat);
        context.startActivity(intent);
    }

    /**
     * 打开用户名片并等待返回结果
     */
    public static void startForResult(Activity context, int id, final boolean fromChat,int requestCode){
        // The caller gets RESULT_OK with "is_delete_result" set to true after a successful
        // deletion.
        Intent intent = new Intent(context, ActivityAttributeCardFriend.class);
        intent.putExtra("id", id);
        intent.putExtra("fromchat",fromChat);
        context.startActivityForResult(intent,requestCode);
    }


    /**
     * 展示好友设置浮层
     *
     */
    public static void showSettingsMenu(ActivityAttributeCardFriend friendCard){

        // Builds a new popup on each call and stores it and its views on the activity, so the menu
        // listeners can reach them.
        friendCard.moreMenuPopup = new PopupWindow(friendCard);
        // Turning clipping off lets the full-screen popup extend past the screen bounds, e.g.
        // under the status bar.
        friendCard.moreMenuPopup.setClippingEnabled(false);

        View view = LayoutInflater.from(friendCard).inflate(R.layout.item_pop_my_set, null);
        friendCard.popRootView = view.findViewById(R.id.root_view);
        friendCard.setListView = (ListView) view.findViewById(R.id.listViewSet);



        // Items are remark (friends only, order 0), setUserToFriend (1), delete or be_friend (4,
        // omitted on one's own card) and cancel (5); a non-friend other user therefore gets three
        // entries: setUserToFriend, be_friend and cancel.
        friendCard.menuItems.clear();
        PopupItem menuItem;
        if (friendCard.isFriend) {
            menuItem = new PopupItem();
            menuItem.title = friendCard.getString(R.string.setReback);
            menuItem.sortOrder = 0;
            friendCard.menuItems.add(menuItem);
        }

        menuItem = new PopupItem();
        menuItem.title = friendCard.getString(R.string.setUserToFriend);
        menuItem.sortOrder = 1;
        friendCard.menuItems.add(menuItem);
        if (friendCard.friendId != CardManager.getInstance().getUid()) {
            menuItem = new PopupItem();
            menuItem.sortOrder = 4;
            if (friendCard.isFriend) {
                menuItem.title = friendCard.getString(R.string.delete);
                friendCard.menuItems.add(menuItem);
            } else {
                menuItem.title = friendCard.getString(R.string.be_friend);
                friendCard.menuItems.add(menuItem);
            }
        }
        menuItem = new PopupItem();
        menuItem.title = friendCard.getString(R.string.cancel);
        menuItem.sortOrder = 5;
        friendCard.menuItems.add(menuItem);

        friendCard.setMenuAdapter = new PopupMenuAdapter(friendCard.menuItems);
        friendCard.setListView.setAdapter(friendCard.setMenuAdapter);

        friendCard.moreMenuPopup.setContentView(view);
        friendCard.moreMenuPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        friendCard.moreMenuPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // PopupWindow needs a non-null background on older Android versions to close on back press
        // or an outside touch.
        friendCard.moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        // Anchoring to rootLayout requires onCreate to have run, since that is where the view is
        // looked up.
        friendCard.moreMenuPopup.showAtLocation(friendCard.rootLayout, Gravity.BOTTOM, 0, 0);
        // Row taps go to FriendCardMenuClickListener and taps on the surrounding area go to
        // FriendCardDismissListener, both holding this activity.
        friendCard.setListView.setOnItemClickListener(new FriendCardMenuClickListener(friendCard));
        friendCard.popRootView.setOnClickListener(new FriendCardDismissListener(friendCard));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and PIMManager calls made in onCreate, so those pairs must stay
        // matched.
        EventBus.getDefault().unregister(this);
        PIMManager.getInstance().removeListener(this);
    }

    /**
     * Takes a non-null FriendInfo, makes it the current friendInfo, caches a UserInfo2 with its
     * id, icon and name, and then redraws the card.
     */
    public final void updateUserInfo(FriendInfo info) {
        friendInfo = info;
        UserInfo2 userInfo = new UserInfo2();
        userInfo.userId = info.userId;
        userInfo.userIcon = info.userPhotoUrl;
        userInfo.userName = info.userName;
        // The cache key is the user id turned into a string.
        UserCache.getInstance().saveUserInfo(userInfo.userId + "", userInfo);
        bindUserInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeleteEvent information){
    }


}
