/*
 * Runs a one-to-one or group chat screen whose chat id and type arrive as intent extras that
 * startChat sets. onCreate reads those extras, fetches the title over HTTP, and shares the id,
 * type and activity through the ToolChatListener singleton. It then builds the views and hooks the
 * soft keyboard. A bottom panel, editPlues, holds either a plus or an emoji fragment;
 * edtMoreViewClick, addOrEmo and proMoreViewType together decide whether a tap loads, swaps or
 * hides it. Voice recording feedback comes through revVoiceState and EventBus takeVoice events,
 * which drive the recVoice overlay, and the activity stays registered with EventBus from onCreate
 * until onDestroy.
 */
package com.gardevo.new_version.activity_chat_new;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.R;
import com.gardevo.activity.ActivityFriendSet;
import com.gardevo.activity.AttributeCardGroupActivity;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.eventbus.EventGetInfo;
import com.gardevo.eventbus.EventMoveLast;
import com.gardevo.eventbus.EventReadState;
import com.gardevo.new_version.activity_chat_new.chat_utils.EventTakeVoice;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolChatListener;
import com.gardevo.new_version.activity_chat_new.fragment.FragmentChatEdt;
import com.gardevo.new_version.activity_chat_new.fragment.FragmentChatHistory;
import com.gardevo.new_version.activity_chat_new.fragment.FragmentEmoj;
import com.gardevo.new_version.activity_chat_new.fragment.FragmentPlus;
import com.gardevo.new_version.activity_chat_new.inter.InterChatNew;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoUp;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendDown;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendUp;
import com.gardevo.utils.SoftKeyBoardListener;
import com.gardevo.utils.ToolGetUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityChatNew extends ActivitySubBase implements InterChatNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        EventBus.getDefault().register(this);
        // The click reads chat_id and chat_type when tapped, so assigning them a few lines later
        // is fine; type 2 opens group settings, type 1 the friend card, and any other type does
        // nothing.
        setRightImage(R.mipmap.icon_to_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chat_type == 2)
                    AttributeCardGroupActivity.toGroupSet(ActivityChatNew.this, chat_id);
                else if (chat_type == 1)
                    ActivityFriendSet.toFriendCard(ActivityChatNew.this, chat_id);
            }
        });
        Intent get_inttnt = getIntent();
        // Missing extras default to 0, and chat_type 0 takes the group branch of initTitle because
        // only type 1 is treated as a friend chat there.
        chat_id = get_inttnt.getIntExtra("id", 0);
        chat_type = get_inttnt.getIntExtra("type", 0);

        // Must come after the extras are read, since both request branches use chat_id and
        // chat_type.
        initTitle();

        // addOrEmo and edtMoreViewClick later read bottomClickType from this same singleton
        // instance.
        ToolChatListener.getInstance().setChatIdType(chat_id, chat_type);
        ToolChatListener.getInstance().setActChatNew(this);
        initView();
        initData();
    }

    /**
     * Packs the id and type under the keys onCreate reads back; type 1 means a friend chat and
     * type 2 a group chat, matching the right-image click handler.
     */
    public static void startChat(Context activity, int id, int type) {
        Intent toChat = new Intent(activity, ActivityChatNew.class);
        toChat.putExtra("id", id);
        toChat.putExtra("type", type);
        activity.startActivity(toChat);
    }

    private int chat_id;
    private int chat_type;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts read state -1 and clears the badge for this screen's own chat_id and chat_type.
        EventBus.getDefault().post(new EventReadState(chat_id, -1));
        PIMManager.getInstance().getSessionService().ClearBadge(chat_id, chat_type);
        // Balances the register call in onCreate; without it the default bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one asynchronous request; on code 0 it sets the title, caches the info and posts
     * EventGetInfo, flagged 0 for a user and 1 for a group.
     */
    private void initTitle() {
        if (chat_type == 1) {
            PackSearchFriendUp pack = new PackSearchFriendUp();
            pack.frientUserId = chat_id;
            pack.searchType = 1;
            pack.start(new PackSearchFriendDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown packHttpDown) {
                    PackSearchFriendDown pack_down = (PackSearchFriendDown) packHttpDown;
                    if (pack_down.code == 0) {
                        // If reading userInfo throws, the stack trace is printed and the title and
                        // cache stay unchanged.
                        try {
                            ItemDbUserInfo pack = new ItemDbUserInfo();
                            pack.user_id = pack_down.userInfo.userId;
                            pack.user_icon = pack_down.userInfo.userPhoto;
                            // A non-empty frientUserName wins over userName; when frientUserName
                            // is empty, the title falls back to userName.
                            if (!TextUtils.isEmpty(pack_down.userInfo.frientUserName))
                                pack.user_name = pack_down.userInfo.frientUserName;
                            else
                                pack.user_name = pack_down.userInfo.userName;
                            setTitleText(pack.user_name + "");
                            ToolGetUserInfo.getInfo().setUserInfo(pack.user_id, pack);
                            EventBus.getDefault().post(new EventGetInfo(pack, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            PackQueryTeamInfoUp pack = new PackQueryTeamInfoUp();
            pack.groupId = chat_id;
            pack.start(new PackQueryTeamInfoDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown packHttpDown) {
                    PackQueryTeamInfoDown pack_down = (PackQueryTeamInfoDown) packHttpDown;
                    if (pack_down.code == 0) {
                        // The title shows the group label plus the member count, so memberCnt 5
                        // gives "群聊(5)".
                        setTitleText("群聊(" + pack_down.groupInfo.memberCnt + ")");
                        ItemDbUserInfo pack = new ItemDbUserInfo();
                        pack.user_id = pack_down.groupInfo.groupId;
                        pack.user_icon = pack_down.groupInfo.groupPhoto;
                        pack.user_name = pack_down.groupInfo.groupName;
                        // Group info is cached under the id as a string, while friend info is
                        // cached under the int user id.
                        ToolGetUserInfo.getInfo().setGroupInfo(pack.user_id + "", pack);
                        EventBus.getDefault().post(new EventGetInfo(pack, 1));
                    }
                }
            });
        }
    }

    private void initData() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Asks for both location permissions whenever either one is not granted.
        LocationPos();

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Opening the keyboard closes the bottom panel so the two never show together, and
                // posts EventMoveLast.
                hitPlus();
                EventBus.getDefault().post(new EventMoveLast());
                View rootView = findViewById(android.R.id.content);

                // Padding the content root by the keyboard height lifts the layout above the
                // keyboard, and the padding is only reset when it differs; for example, a height
                // of 800 sets bottom padding to 800.
                if (rootView.getPaddingBottom() != height) {
                    rootView.setPadding(0, 0, 0, height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                View rootView = findViewById(android.R.id.content);
                // Restores zero bottom padding once the keyboard hides.
                if (rootView.getPaddingBottom() != 0) {
                    rootView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    private RelativeLayout recVoice;
    private TextView textVoiceInfo;
    private ImageView imageViewVoiceInfo;

    /**
     * Maps levels 0 to 6 onto seven images (level 2 shows icon_get_voice_3, for example); a level
     * outside that range leaves the current image in place.
     */
    @Subscribe
    public void takeVoice(EventTakeVoice takeVoice) {
        switch (takeVoice.size) {
            case 0:
                imageViewVoiceInfo.setImageResource(R.mipmap.icon_get_voice_0);
                break;
            case 1:
                imageViewVoiceInfo.setImageResource(R.mipmap.icon_get_voice_1);
                break;
            case 2:
                imageViewVoiceInfo.setImageResource(R.mipmap.icon_get_voice_3);
                break;
            case 3:
                imageViewVoiceInfo.setImageResource(R.mipmap.icon_get_voice_5);
                break;
            case 4:
                imageViewVoiceInfo.setImageResource(R.mipmap.icon_get_voice_7);
                break;
            case 5:
                imageViewVoiceInfo.setImageResource(R.mipmap.icon_get_voice_9);
                break;
            case 6:
                imageViewVoiceInfo.setImageResource(R.mipmap.icon_get_voice_10);
                break;
        }
    }

    /**
     * Needs setContentView to have run first; it puts the input and history fragments in their
     * containers and starts with the bottom panel hidden.
     */
    private void initView() {
        recVoice = (RelativeLayout) findViewById(R.id.recVoice);
        textVoiceInfo = (TextView) findViewById(R.id.textVoiceInfo);
        imageViewVoiceInfo = (ImageView) findViewById(R.id.imageViewVoiceInfo);
        editPlues = (LinearLayout) findViewById(R.id.editPlues);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.buttonEditLayout, new FragmentChatEdt());
        transaction.replace(R.id.chatHistory, new FragmentChatHistory());
        transaction.commit();
        editPlues.setVisibility(View.GONE);
    }

    private FragmentEmoj fraEmoj;
    private FragmentPlus fraPlus;
    private LinearLayout editPlues;
    /**
     * The panel type last loaded into editPlues (1 plus, 2 emoji), compared against the current
     * click type in edtMoreViewClick.
     */
    private int proMoreViewType = 0;


    @Override
    public void onBackPressed() {
        // A back press with the panel open only closes the panel, and the next back press leaves
        // the screen.
        if (editPlues.getVisibility() == View.VISIBLE) {
            hitPlus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fragments are created lazily once and reused; for a type other than 1 or 2 nothing is
     * committed, although proMoreViewType is still updated.
     */
    public void addOrEmo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        proMoreViewType = ToolChatListener.getInstance().bottomClickType();
        if (ToolChatListener.getInstance().bottomClickType() == 1) {
            if (fraPlus == null)
                fraPlus = new FragmentPlus();
            transaction.replace(R.id.editPlues, fraPlus);
            transaction.commit();
        } else if (ToolChatListener.getInstance().bottomClickType() == 2) {
            if (fraEmoj == null)
                fraEmoj = new FragmentEmoj();
            transaction.replace(R.id.editPlues, fraEmoj);
            transaction.commit();
        }
    }

    /**
     * Shows the panel and then calls hitSoftWindow.
     */
    public void showPlus() {
        editPlues.setVisibility(View.VISIBLE);
        hitSoftWindow();
    }

    public void hitPlus() {
        editPlues.setVisibility(View.GONE);
    }

    @Override
    public void hitSoftBoxMore() {
        hitPlus();
        hitSoftWindow();
    }

    @Override
    public void closeAllBox() {
        hitPlus();
        hitSoftWindow();
    }

    /**
     * A hidden panel is loaded and shown, and a visible panel of the same type is hidden. A
     * visible panel of another type is swapped in place; with emoji (2) showing and plus (1)
     * clicked, FragmentPlus replaces FragmentEmoj and the panel stays open.
     */
    @Override
    public void edtMoreViewClick() {
        if (editPlues.getVisibility() == View.VISIBLE) {
            if (proMoreViewType == ToolChatListener.getInstance().bottomClickType())
                hitPlus();
            else {
                addOrEmo();
            }
        } else {
            addOrEmo();
            showPlus();
        }
    }

    @Override
    public void revVoiceState(int state, int extra) {
        // State 1 shows the overlay with the slide-up-to-cancel hint, 0 hides it, 2 restores that
        // hint, and 3 switches to release-to-cancel.
        if (state == 1) {
            recVoice.setVisibility(View.VISIBLE);
            textVoiceInfo.setText("手指上滑，取消发送");
        } else if (state == 0) {
            recVoice.setVisibility(View.GONE);
        } else if (state == 2) {
            textVoiceInfo.setText("手指上滑，取消发送");
        } else if (state == 3) {
            textVoiceInfo.setText("松开取消");
        }
    }

    public void LocationPos() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together, with 5362 passed as the request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 5362);
        }
    }
}
