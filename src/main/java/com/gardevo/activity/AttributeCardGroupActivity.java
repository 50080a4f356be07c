/*
 * Shows and edits the settings of one group chat, whose int id comes from the launching Intent.
 * onCreate registers with EventBus and the PIM listener and reads the id. It then runs initView,
 * initData and initEvent in that order. initData starts two independent HTTP requests, one for
 * group info and one for the member list. Their callbacks fill downInfo, tribeProfile and
 * dataUserList and refresh the views. Most actions are allowed only when the current user id
 * matches tribeProfile.creatorID or downInfo.groupInfo.groupMaster, and both are known only after
 * the info request succeeds. Edits to the name, photo, nickname and pin state go through request
 * packs whose callbacks update the views, the ToolGetUserInfo group cache and EventBus. Leaving,
 * dissolving, changing the background or transferring ownership close the screen.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.BitmapFromImage;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.add_chose.ActivityTaldeTec;
import com.gardevo.activity.add_chose.ToolChose;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.activity.invite.ActivityInvite;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.activity.search_chat.ActiitySearchChatMsg;
import com.gardevo.activity.search_chat.ActivitiSearchChatFile;
import com.gardevo.adapter.AdapterMySet;
import com.gardevo.adapter.AdapterTeamUser;
import com.gardevo.adapter.ItemMySet;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.eventbus.EventGetInfo;
import com.gardevo.eventbus.EventTop;
import com.gardevo.eventbus.TribeDissmisEvent;
import com.gardevo.eventbus.TribeMemberChangeEvent;
import com.gardevo.eventbus.UserDelete;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.activity_chat_new.ActivityChatNew;
import com.gardevo.new_version.chose_pic.ToolToSelectPic;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.change_team_name.PackChangeTeamNameDown;
import com.gardevo.util_ysy.http.change_team_name.PackChangeTeamNameUp;
import com.gardevo.util_ysy.http.change_team_user_info.PackChangeTeamUserInfoDown;
import com.gardevo.util_ysy.http.change_team_user_info.PackChangeTeamUserInfoUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadUp;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoUp;
import com.gardevo.util_ysy.http.set_top_group.PackSetTeamTopDown;
import com.gardevo.util_ysy.http.set_top_group.PackSetTeamTopUp;
import com.gardevo.util_ysy.http.team_delete.PackTeamDeleteDown;
import com.gardevo.util_ysy.http.team_delete.PackTeamDeleteUp;
import com.gardevo.util_ysy.http.team_out.PackTeamOutDown;
import com.gardevo.util_ysy.http.team_out.PackTeamOutUp;
import com.gardevo.util_ysy.http.team_user_list.ItemTeamUser;
import com.gardevo.util_ysy.http.team_user_list.PackTeamUserListDown;
import com.gardevo.util_ysy.http.team_user_list.PackTeamUserListUp;
import com.gardevo.utils.ToolGetUserInfo;
import com.gardevo.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PIMListener so it can be set as the PIMManager listener in onCreate and removed in
 * onDestroy.
 */
public class AttributeCardGroupActivity extends ActivitySubBase implements PIMListener {
    private RecyclerView teamUserList;
    private TextView teamName;
    TextView textOutTeam;
    private CircleImageView userIcon;
    private TextView iInTeamName;
    private RelativeLayout outTeam;
    /**
     * Starts as a new TribeProfile, so permission checks made before the group info reply compare
     * the user id against whatever a fresh profile holds. The info callback then sets tid and
     * passes the profile to QueryLocalProfile.
     */
    private TribeProfile tribeProfile = new TribeProfile();
    private View root_view;
    private ListView listViewSet;
    private PopupWindow popupWindow;
    private ImageView addTeamUser;
    /**
     * Group id read from the "id" extra, defaulting to 0. Requests send it either as an int or as
     * a string through id + "".
     */
    private int id;

    LinearLayout layout_search_file, layout_search_img;
    RelativeLayout search_chat_history;
    CheckBox setTeamTop;
    RelativeLayout setBackGround, iInTeamNameLayout;
    private EditText edit_code;
    private TextView teamInformation;

    /**
     * TO_SELECT_PHOTO, toSetPhoto and toChangeCreater are the request codes that onActivityResult
     * uses to tell results apart. They must stay distinct, or one result would run another's
     * branch.
     */
    private final int TO_SELECT_PHOTO = 4520;
    private DialogStyleMy dialogKicOutStyleMy, dialogStyleMy, dialogTeamName, remarkNameDialog, dialogEmtpy;
    /**
     * Stays null until the group info request returns, and is assigned even when the reply code is
     * nonzero. The outTeam and notice-row handlers check it for null before reading groupMaster.
     */
    private PackQueryTeamInfoDown downInfo;
    /**
     * Shared by reference with adapterTeamUser. It is cleared and refilled in place, and the
     * adapter redraws only after notifyDataSetChanged.
     */
    private List<ItemTeamUser> dataUserList = new ArrayList<>();
    private AdapterTeamUser adapterTeamUser;
    private int toSetPhoto = 624;
    private List<ItemMySet> dataList = new ArrayList<>();
    private AdapterMySet adapterMySet;
    private EditText editRemark;
    private final int toChangeCreater = 889;
    /**
     * Holds the pin state the user asked for while the pin request is in flight. The callback then
     * applies or rolls back that same value.
     */
    private boolean isSetTop = false;

    /**
     * Puts the group id under "id" and the flag under "create". When the flag is true, onCreate
     * adds a right title button that opens the group chat and closes this screen.
     */
    public static void toGroupSet(Activity activity, int id, boolean toShowAcceptBt) {
        Intent intent = new Intent(activity, AttributeCardGroupActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("create", toShowAcceptBt);
        activity.startActivity(intent);
    }

    /**
     * Same as the three-argument form, with the confirm button turned off.
     */
    public static void toGroupSet(Activity activity, int id) {
        toGroupSet(activity, id, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_card_group);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. Registering lets the @Subscribe method below
        // receive events on the main thread.
        EventBus.getDefault().register(this);
        setTitleText("聊天设置");

        // Paired with removeListener in onDestroy, so callbacks stop reaching this activity after
        // it is destroyed.
        PIMManager.getInstance().setListener(this);

        // A missing extra gives 0, which is then used as the group id in every request.
        id = getIntent().getIntExtra("id", 0);
        if (getIntent().getBooleanExtra("create", false)) {
            setRightText("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the id with the same type value 2 that the search screens and
                    // session-service calls on this screen use alongside the id.
                    ActivityChatNew.startChat(AttributeCardGroupActivity.this, id, 2);
                    finish();
                }
            });
        }
        // The order matters. initView creates adapterTeamUser, which initData uses straight away
        // through setId and later in its callbacks. initEvent sets listeners on the views that
        // initView looked up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        layout_search_file = (LinearLayout) findViewById(R.id.layout_search_file);
        layout_search_img = (LinearLayout) findViewById(R.id.layout_search_img);
        search_chat_history = (RelativeLayout) findViewById(R.id.search_chat_history);
        setBackGround = (RelativeLayout) findViewById(R.id.setBackGround);
        setTeamTop = (CheckBox) findViewById(R.id.setTeamTop);
        // A click listener is used instead of a checked-change listener, so only user taps send a
        // request. The setChecked calls in reflushDetail and in the failure rollback do not start
        // settop again.
        setTeamTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settop(setTeamTop.isChecked());
            }
        });
        userIcon = (CircleImageView) findViewById(R.id.userIconLeft);
        outTeam = (RelativeLayout) findViewById(R.id.outTeam);
        iInTeamNameLayout = (RelativeLayout) findViewById(R.id.iInTeamNameLayout);
        iInTeamName = (TextView) findViewById(R.id.iInTeamName);
        teamName = (TextView) findViewById(R.id.teamName);
        addTeamUser = (ImageView) findViewById(R.id.addTeamUser);
        teamUserList = (RecyclerView) findViewById(R.id.teamUserList);
        // Members are laid out five per row. With the 18-member cap in initData, that is at most
        // four rows of members plus any extra cells the adapter adds.
        GridLayoutManager layout = new GridLayoutManager(AttributeCardGroupActivity.this, 5);
        teamUserList.setLayoutManager(layout);
        // The adapter reports a position and a type. Type 1 sets the ToolChose choose type to 113
        // with this group id as the tag and opens ActivityTaldeTec. Any other type opens
        // AddMemberActivity with type 1, but only for the creator; everyone else gets a toast.
        adapterTeamUser = new AdapterTeamUser(this, dataUserList, false,
                new InterItemClick() {
                    @Override
                    public void clickPos(int position, int type) {
                        if (type == 1) {
                            ToolChose.getInstance().setChoseType(113);
                            ToolChose.getInstance().setTagId(id + "");
                            Intent intent = new Intent(AttributeCardGroupActivity.this, ActivityTaldeTec.class);
                            startActivity(intent);
                        } else {
                            // creatorID + "" turns the creator id into a string so it can be
                            // compared with the string userId. For example, creatorID 42 becomes
                            // "42" and matches a userId of "42".
                            if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(tribeProfile.creatorID + "")) {
                                Intent intent = new Intent(AttributeCardGroupActivity.this, AddMemberActivity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("tid", id);
                                startActivity(intent);
                            } else {
                                showTaost("无权限");
                            }
                        }
                    }
                });
        teamUserList.setAdapter(adapterTeamUser);
    }

    private void initEvent() {
        layout_search_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three search entries share the id and the value 2, and differ only in the
                // last argument: 10 for files, 2 for images and 1 for chat history.
                ActivitiSearchChatFile.start(AttributeCardGroupActivity.this, id, 2, 10);
            }
        });

        layout_search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitiSearchChatFile.start(AttributeCardGroupActivity.this, id, 2, 2);
            }
        });

        search_chat_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiitySearchChatMsg.start(AttributeCardGroupActivity.this, id, 2, 1);
            }
        });


        // Only the creator gets the rename dialog. Before the info reply arrives, the check runs
        // against the fresh tribeProfile.
        teamName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(tribeProfile.creatorID + "")) {
                    showChangeTeamName();
                } else {
                    showTaost("暂无权限");
                }
            }
        });

        addTeamUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user id is compared with the creator id here. On a match the add
                // screen opens, otherwise the invite screen does.
                if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(tribeProfile.creatorID + "")) {
                    Intent intent = new Intent(AttributeCardGroupActivity.this, AddFriendOrGroupActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("tid", id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AttributeCardGroupActivity.this, ActivityInvite.class);
                    intent.putExtra("tid", id);
                    startActivity(intent);
                }
            }
        });
        textOutTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //setBackGround change chat group black style
        setBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes toSetPhoto as the request code. A RESULT_OK for that code makes
                // onActivityResult close this screen.
                ActivityChangeChatBlack.toChangeBg(AttributeCardGroupActivity.this, "" + id, toSetPhoto);
            }
        });

        outTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check uses groupMaster from the server reply, while other handlers use
                // tribeProfile.creatorID. While downInfo is still null, every user gets the leave
                // dialog.
                if (downInfo != null && ConfigAppInfo.getInstance().getUserInfo().userId.equals(downInfo.groupInfo.groupMaster + "")) {
                    // show select
                    showPopSet();
                } else {
                    // The listener receives the label of the tapped button. The dialog is
                    // dismissed for either button, and the request is sent only when the label
                    // equals the first button text passed here.
                    dialogStyleMy = new DialogStyleMy(AttributeCardGroupActivity.this, "确定要退出群组吗？", "确定", "取消", "", new DialogListener() {
                        @Override
                        public void click(String string) {
                            dialogStyleMy.dismiss();
                            if (string.equals("确定")) {
                                PackTeamOutUp up = new PackTeamOutUp();
                                up.groupId = id + "";
                                up.userId = ConfigAppInfo.getInstance().getUserInfo().userId + "";
                                // On code 0, a TribeDissmisEvent carrying this id is posted so
                                // other screens can react, and the screen closes. Otherwise the
                                // server's errStr is shown.
                                up.start(new PackTeamOutDown(), new HttpRunable.HttpListener() {
                                    @Override
                                    public void result(PackHttpDown down) {
                                        PackTeamOutDown o = (PackTeamOutDown) down;
                                        if (o.code == 0) {
                                            EventBus.getDefault().post(new TribeDissmisEvent(id));
                                            finish();
                                        } else {
                                            Toast.makeText(AttributeCardGroupActivity.this, o.errStr, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    dialogStyleMy.setTitle("退群");
                    dialogStyleMy.show();
                }
            }
        });

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The creator picks a single image with video hidden. The result comes back to
                // onActivityResult under TO_SELECT_PHOTO.
                if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(tribeProfile.creatorID + "")) {
                    ToolToSelectPic.create().setLitmitPic(1)
                            .showVideo(false).setRequestCode(TO_SELECT_PHOTO)
                            .start(AttributeCardGroupActivity.this);
                } else {
                    Toast.makeText(AttributeCardGroupActivity.this, "您没有编辑权限", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Any member can set their own nickname in the group. No creator check is made here.
        iInTeamNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRemanrName();
            }
        });
    }

    /**
     * Reached only from popup entry 1 for the group master. Its request carries the current user
     * id as masterUserId. On success it posts the same UserDelete event as an ownership transfer,
     * then closes the screen.
     */
    private void deleteTeam() {
        dialogKicOutStyleMy = new DialogStyleMy(this, "确定要解散该群吗？", "确定", "取消", "", new DialogListener() {
            @Override
            public void click(String string) {
                dialogKicOutStyleMy.dismiss();
                if (string.equals("确定")) {
                    PackTeamDeleteUp up = new PackTeamDeleteUp();
                    up.groupId = id + "";
                    up.masterUserId = ConfigAppInfo.getInstance().getUserInfo().userId + "";
                    up.start(new PackTeamDeleteDown(), new HttpRunable.HttpListener() {
                        @Override
                        public void result(PackHttpDown down) {
                            if (down.code == 0) {
                                EventBus.getDefault().post(UserDelete.getInstance(id));
                                finish();
                            } else {
                                showTaost(down.errStr);
                            }
                        }
                    });
                }
            }
        });
        dialogKicOutStyleMy.setTitle("解散群");
        dialogKicOutStyleMy.show();
    }


    /**
     * The two requests are started back to back and their replies can come in either order. Each
     * callback touches only its own state, apart from the shared adapter.
     */
    private void initData() {
        adapterTeamUser.setId(id);


        PackQueryTeamInfoUp up = new PackQueryTeamInfoUp();
        up.groupId = id;
        up.start(new PackQueryTeamInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                // The reply is stored before the code is checked. A failed reply still makes
                // downInfo non-null, so the null checks in click handlers pass.
                downInfo = (PackQueryTeamInfoDown) down;
                if (downInfo.code == 0) {
                    tribeProfile.tid = id;
                    // After QueryLocalProfile has been given tribeProfile, its creatorID is passed
                    // to the adapter. The adapter and the click handlers then agree on who the
                    // creator is.
                    downInfo.groupInfo.QueryLocalProfile(tribeProfile);
                    adapterTeamUser.setCreateId(tribeProfile.creatorID);

                    // The group is cached as an ItemDbUserInfo keyed by groupId, reusing the user
                    // name and icon fields for the group name and photo.
                    ItemDbUserInfo item = new ItemDbUserInfo();
                    item.user_id = downInfo.groupInfo.groupId;
                    item.user_name = downInfo.groupInfo.groupName;
                    item.user_icon = downInfo.groupInfo.groupPhoto;

                    ToolGetUserInfo.getInfo().setGroupInfo(item.user_id, item);
                    // Runs only when code is 0, so the views keep their layout defaults when the
                    // info request fails.
                    reflushDetail();
                }
            }
        });
        PackTeamUserListUp pa = new PackTeamUserListUp();
        pa.groupId = id + "";
        pa.start(new PackTeamUserListDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackTeamUserListDown downInfo = (PackTeamUserListDown) down;
                if (downInfo.code == 0) {
                    dataUserList.clear();
                    // Only the first 18 members are kept. A list of 25 adds entries 0 through 17,
                    // while a list of 10 adds all 10.
                    for (int i = 0; i < downInfo.dataList.size(); i++) {
                        if (i < 18) {
                            dataUserList.add(downInfo.dataList.get(i));
                        }
                    }
                    adapterTeamUser.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Needs a successful downInfo. The photo URL is a fixed host prefix joined with the relative
     * groupPhoto path, and the default group image is used both while loading and on error.
     */
    private void reflushDetail() {
        String url = "https://app.chatservice.example" + downInfo.groupInfo.groupPhoto;
        LogUtil.i("znh", "@@@@@" + url);
        Glide.with(this).load(url).placeholder(R.mipmap.default_advance_group).error(R.mipmap.default_advance_group).into(userIcon);

        teamName.setText(downInfo.groupInfo.groupName);
        iInTeamName.setText(downInfo.groupInfo.nickName);
        // topFlag "0" clears the pin checkbox, and any other value, such as "1", checks it.
        // setChecked does not fire the click listener, so no pin request is sent.
        if (downInfo.groupInfo.topFlag.equals("0")) {
            setTeamTop.setChecked(false);
        } else {
            setTeamTop.setChecked(true);
        }
        // Compares groupMaster with userId directly, with no + "" conversion, which works because
        // both are strings here.
        if (downInfo.groupInfo.groupMaster.equals(ConfigAppInfo.getInstance().getUserInfo().userId)) {
            textOutTeam.setText("解散/转移 该群");
        } else {
            textOutTeam.setText("退出该群");
        }
    }

    /**
     * A new PopupWindow and item list are built on every call. The order in which the two entries
     * are added decides the positions 0 and 1 handled in the item click listener below, so the two
     * must change together.
     */
    private void showPopSet() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_pop_my_set, null);
        root_view = view.findViewById(R.id.root_view);
        listViewSet = (ListView) view.findViewById(R.id.listViewSet);
        dataList.clear();
        ItemMySet item = new ItemMySet();
        item.itemName = "转移群主";
        item.iconResource = R.mipmap.icon_my_set_to_other;
        dataList.add(item);

        item = new ItemMySet();
        item.itemName = "解散该群";
        item.iconResource = R.mipmap.icon_my_set_delete;
        dataList.add(item);

        adapterMySet = new AdapterMySet(dataList);
        listViewSet.setAdapter(adapterMySet);

        popupWindow.setContentView(view);
        // The popup fills the screen from the bottom. root_view sits behind the list, so a tap
        // anywhere outside the entries reaches its click listener and closes the popup.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View parent = this.findViewById(R.id.root_layout);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        listViewSet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the chosen action starts, so the member picker or the
                // dissolve dialog is not shown under it.
                popupWindow.dismiss();
                if (position == 0) {
                    changeCreater();
                } else if (position == 1) {
                    deleteTeam();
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
     * Opens the member picker in type 4 for a result. A RESULT_OK under toChangeCreater posts
     * UserDelete for this group and closes the screen.
     */
    private void changeCreater() {
        Intent intent = new Intent(AttributeCardGroupActivity.this, AddMemberActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("tid", id);
        startActivityForResult(intent, toChangeCreater);
    }

    /**
     * ButterKnife.bind in onCreate connects these three view ids to this method.
     */
    @OnClick({R.id.back, R.id.cleanHistoryTalk, R.id.layout_group_com_noti})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cleanHistoryTalk:
                // Only the creator can clear the history, and other users get no message. On
                // confirm, the recent session for this id and type 2 is removed through the
                // session service.
                if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(tribeProfile.creatorID + "")) {
                    dialogEmtpy = new DialogStyleMy(AttributeCardGroupActivity.this, "确定要删除此群的聊天记录？", "确定", "取消", "", new DialogListener() {
                        @Override
                        public void click(String string) {
                            dialogEmtpy.dismiss();
                            if (string.equals("确定")) {
                                PIMManager.getInstance().getSessionService().RemoveRecentSession(id, 2);
                            }
                        }
                    });
                    dialogEmtpy.show();
                }
                break;

            case R.id.layout_group_com_noti:
                // The notice screen opens in master mode only when the info reply has arrived and
                // names the current user as master. A null downInfo opens the read-only mode.
                if (downInfo != null && downInfo.groupInfo.groupMaster.equals(ConfigAppInfo.getInstance().getUserInfo().userId)) {
                    ActivityGroupTeamNoti.toGroupNoti(AttributeCardGroupActivity.this, id, true);
                } else {
                    ActivityGroupTeamNoti.toGroupNoti(AttributeCardGroupActivity.this, id, false);
                }

                break;
        }
    }

    /**
     * Each branch acts only on RESULT_OK for its own request code. The other results fall through
     * to super.onActivityResult at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == toSetPhoto && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == toChangeCreater) {
            EventBus.getDefault().post(UserDelete.getInstance(id));
            finish();
        } else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
            // The picked images are read back from ToolToSelectPic, not from the Intent. An empty
            // selection stops here with no upload.
            ArrayList<ImageBean> picList = ToolToSelectPic.create().resultSelect();
            if (picList.size() <= 0) {
                return;
            }
            String path = picList.get(0).getPath();

            String compressPath = "";
            boolean isCompress = false;
            File file = new File(path);
            // Only an existing regular file larger than 10240 bytes is compressed. The suffix goes
            // before the last dot: "img.png" becomes "img_compress.jpg", and a name with no dot or
            // a dot at index 0, such as "photo", becomes "photo_compress.jpg".
            if (file.exists() && file.isFile() && file.length() > 10240) {
                int index = path.lastIndexOf(".");
                if (index > 0) {
                    compressPath = path.substring(0, index) + "_compress.jpg";
                } else {
                    compressPath = path + "_compress.jpg";
                }
                // CompressImage reports success as a boolean. When it is false, or when the file
                // was small enough to skip, the preview falls back to the original path.
                isCompress = BitmapFromImage.CompressImage(path, compressPath, 30, 320, 320);
            }
            if (!isCompress) {
                compressPath = path;
            }
            // The new photo is shown locally before the upload finishes. The progress dialog stays
            // open until the upload fails or changeUserPhoto gets its reply.
            Glide.with(this).load(compressPath).into(userIcon);
            showProgressDialog("");
            PackUpLoadUp up = new PackUpLoadUp();
            up.file = new File(path);
            up.setType(4);
            // The upload is sent as type 4. On success, resultStr is handed to changeUserPhoto,
            // which closes the progress dialog itself, so only the failure branch closes it here.
            up.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown down) {
                    PackUpLoadDown o = (PackUpLoadDown) down;
                    if (down.code == 0) {
                        String s = o.resultStr;
                        changeUserPhoto(s);
                    } else {
                        showTaost(o.errStr);
                        closeProgressDialog();
                    }
                    LogUtil.i("znh_upload", "   " + down.errStr);
                }
            });
            // Set as soon as the upload starts, whatever its result.
            tribeProfile.image = compressPath;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses the change-team-name request with only groupPhoto and groupId filled. On success, the
     * stored photo is taken from PackHttpDown.getPhoto of the uploaded value, the cache is
     * rewritten, and EventGetInfo with 1 is posted so other screens can refresh the group.
     */
    private void changeUserPhoto(final String upPhotoPath) {
        PackChangeTeamNameUp up = new PackChangeTeamNameUp();
        up.groupPhoto = upPhotoPath;
        up.groupId = id + "";
        up.start(new PackChangeTeamNameDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                // The progress dialog opened in onActivityResult is closed first, on success and
                // on failure alike.
                closeProgressDialog();
                if (down.code == 0) {
                    showTaost("修改成功");
                    ItemDbUserInfo item = new ItemDbUserInfo();
                    downInfo.groupInfo.groupPhoto = PackHttpDown.getPhoto(upPhotoPath);
                    item.user_id = downInfo.groupInfo.groupId;
                    item.user_name = downInfo.groupInfo.groupName;
                    item.user_icon = downInfo.groupInfo.groupPhoto;
                    ToolGetUserInfo.getInfo().setGroupInfo(item.user_id, item);
                    EventBus.getDefault().post(new EventGetInfo(item, 1));
                } else {
                    showTaost(down.errStr);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate. After that, the PIM listener
        // is removed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void recResult(int what, BaseResult result) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribeMemberChange(TribeMemberChangeEvent event) {
        int groupId = event.id;
    }

    /**
     * The progress dialog blocks further taps while the request runs. The checkbox state is sent
     * as topFlag "1" or "0".
     */
    public void settop(final boolean settop) {
        showProgressDialog("");
        isSetTop = settop;
        PackSetTeamTopUp up = new PackSetTeamTopUp();
        up.groupId = id + "";
        if (settop) {
            up.topFlag = "1";
        } else {
            up.topFlag = "0";
        }
        up.start(new PackSetTeamTopDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                closeProgressDialog();

                if (down.code == 0) {
                    // The local session's pin state and the EventTop event are updated only on
                    // success. On failure the server error is shown and the checkbox is put back.
                    PIMManager.getInstance().getSessionService().SetTop(id, 2, isSetTop);
                    EventBus.getDefault().post(new EventTop(isSetTop, id));
                } else {
                    showTaost(down.errStr);
                    // Puts the checkbox back to its state before the tap. setChecked does not fire
                    // the click listener, so this does not send another request.
                    setTeamTop.setChecked(!isSetTop);
                }
            }
        });
    }

    /**
     * The dialog and its views are built once and reused, and the text field is cleared on every
     * show. The dialog closes before the input is checked, so empty input shows a toast and
     * requires reopening the dialog.
     */
    public void showChangeTeamName() {
        if (dialogTeamName == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_ex_code, null);
            edit_code = (EditText) view.findViewById(R.id.edit_code);
            teamInformation = (TextView) view.findViewById(R.id.teamInformation);


            edit_code.setHint("");
            teamInformation.setText("请输入你喜欢的群昵称");
            dialogTeamName = new DialogStyleMy(this, view, "确定", "取消", "", new DialogListener() {
                @Override
                public void click(String string) {
                    dialogTeamName.dismiss();
                    if (string.equals("确定")) {
                        final String edtText = edit_code.getText().toString().trim();
                        if (TextUtils.isEmpty(edtText)) {
                            showTaost("请输入群昵称");
                            return;
                        }

                        PackChangeTeamNameUp up = new PackChangeTeamNameUp();
                        up.groupId = id + "";
                        up.groupName = edtText;
                        up.start(new PackChangeTeamNameDown(), new HttpRunable.HttpListener() {
                            @Override
                            public void result(PackHttpDown down) {
                                if (down.code == 0) {
                                    showTaost("修改成功");
                                    // Updates the in-memory name first, so the cache entry and the
                                    // EventGetInfo event built next carry the new name and the
                                    // existing photo.
                                    downInfo.groupInfo.groupName = edtText;
                                    ItemDbUserInfo item = new ItemDbUserInfo();
                                    item.user_id = downInfo.groupInfo.groupId;
                                    item.user_name = downInfo.groupInfo.groupName;
                                    item.user_icon = downInfo.groupInfo.groupPhoto;
                                    ToolGetUserInfo.getInfo().setGroupInfo(item.user_id, item);
                                    EventBus.getDefault().post(new EventGetInfo(item, 1));
                                    teamName.setText(edtText);
                                } else {
                                    showTaost(down.errStr);
                                }
                            }
                        });
                    }
                }
            });
        }
        edit_code.setText("");
        dialogTeamName.show();
    }

    /**
     * A new dialog is built on every call, pre-filled with the current nickname. Unlike the rename
     * dialog, empty input keeps it open, because dismiss runs only in the valid-input and cancel
     * branches.
     */
    public void setRemanrName() {
        View item = LayoutInflater.from(this).inflate(R.layout.dialog_ex_remark_name, null);
        editRemark = (EditText) item.findViewById(R.id.edit_remark);
        editRemark.setHint("设置我在本群的昵称");
        editRemark.setText(iInTeamName.getText().toString());

        remarkNameDialog = new DialogStyleMy(this, item, "确定", "取消", "", new DialogListener() {
            @Override
            public void click(String string) {
                if (string.equals("确定")) {
                    String str = editRemark.getText().toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        showTaost("请输入备注");
                    } else {
                        remarkNameDialog.dismiss();
                        changeUserMark(str);
                    }
                } else {
                    remarkNameDialog.dismiss();
                }
            }
        });
        remarkNameDialog.setTitle("我在本群的昵称");
        remarkNameDialog.show();
    }

    /**
     * Sends the current user's id with the new nickname. Only the on-screen label changes on
     * success, and neither the cache nor EventBus is touched.
     */
    private void changeUserMark(final String remarnName) {
        showProgressDialog("");
        PackChangeTeamUserInfoUp up = new PackChangeTeamUserInfoUp();
        up.groupId = id + "";
        up.userId = ConfigAppInfo.getInstance().getUserInfo().userId;
        up.nickName = remarnName;
        up.start(new PackChangeTeamUserInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                closeProgressDialog();
                if (down.code == 0) {
                    iInTeamName.setText(remarnName);
                } else {
                    showTaost(down.errStr);
                }
            }
        });
    }
}
