/*
 * Lists friends so the user can pick who receives a shared chat message, while SharePresenter does
 * the sharing work. onCreate binds the list to the friends field, makes this activity the
 * PIMManager listener, sets up the presenter, then sends a group-members request whose
 * FriendListLoadCallback is handed this activity. PIMManager results reach recResult and go to the
 * presenter, which calls back into the ShareView methods here for the confirm dialog, toasts and
 * the final stay-or-leave dialog. The listener set in onCreate is removed again in onDestroy.
 */
package com.gardevo.activity.activity_click_friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.activity_main.ActivityMain;

import app.base.BaseActivity;
import app.businesscard.ChatMessage;
import app.chat.callback.friend.FriendClickAdapter;
import app.chat.callback.friend.FriendClickListener;
import app.chat.callback.friend.FriendListLoadCallback;
import app.db.model.UserInfo2;
import app.share.friend.SharePresenter;
import app.share.friend.ShareView;
import app.spi.groupmembers.GroupMembersRequest;
import app.spi.groupmembers.GroupMembersResponse;
import app.ui.dialog.ClickCallback;
import app.ui.dialog.ThreeButtonDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityFriendClick extends BaseActivity implements PIMListener, ShareView {
    /**
     * Kept in a field so the click callback built with the dialog can dismiss that same instance;
     * leaveDialog is held for the same reason.
     */
    public ThreeButtonDialog confirmDialog;
    public ThreeButtonDialog leaveDialog;
    public RecyclerView recyclerView;
    public FriendClickAdapter adapter;
    /**
     * The adapter is given this list instance in onCreate, so items must be changed in place;
     * reassigning the field would leave the adapter showing the old list.
     */
    public List<UserInfo2> friends = new ArrayList<>();
    public SharePresenter presenter;


    /**
     * Builds the question as leavedText, then the message name, then "?", e.g. "Send to " and
     * "Ann" give "Send to Ann?"; the first button is labelled with sendWho.
     */
    @Override
    public void showSendConfirm(ChatMessage tmp, String sendWho, String leavedText) {
        TextView textView = new TextView(this);
        String text = new StringBuilder().append(leavedText).append(tmp.name).append("?").toString();
        textView.setText(text);
        confirmDialog = new ThreeButtonDialog(this, textView, sendWho, getString(R.string.cancel), new ClickCallback() {
            @Override
            public void click(String text) {
                confirmDialog.dismiss();
                // Buttons are told apart by their label text: anything but the cancel label starts
                // the share, while cancel only closes the dialog.
                if (!text.equals(getString(R.string.cancel))) {
                    presenter.startShare();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * The result dialog cannot be closed by an outside touch, so the user must press a button, and
     * both buttons end this screen with RESULT_OK.
     */
    @Override
    public void showShareResult(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        leaveDialog = new ThreeButtonDialog(this, textView, getString(R.string.keepuse), getString(R.string.leave), new ClickCallback() {
            @Override
            public void click(String text) {
                leaveDialog.dismiss();
                // Only the keep-use label opens ActivityMain first; the leave label skips straight
                // to finishing.
                if (getString(R.string.keepuse).equals(text)) {
                    Intent intent = new Intent(ActivityFriendClick.this, ActivityMain.class);
                    startActivity(intent);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        leaveDialog.setCanceledOnTouchOutside(false);
        leaveDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to);
        // Registered before the presenter starts, so PIMManager results can reach recResult and
        // the presenter.
        PIMManager.getInstance().setListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FriendClickAdapter(friends, new FriendClickListener(this));
        recyclerView.setAdapter(adapter);
        // The presenter is created after the adapter exists, because it calls back into this view.
        presenter = new SharePresenter(this, this);
        presenter.readIntent();
        presenter.registerUploadCallback();
        presenter.queryRecentSessions();
        new GroupMembersRequest().send(new GroupMembersResponse(), new FriendListLoadCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }


    /**
     * Registers the upload callback again on every resume, including the first resume right after
     * onCreate already registered it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.registerUploadCallback();
        }
    }

    /**
     * Every result is forwarded unfiltered; the presenter decides by msgType what to do with it.
     */
    @Override
    public void recResult(int msgType, BaseResult result) {
        presenter.onResult(msgType, result);
    }

    @Override
    public void showStatusText(String text) {
        showToast(text);
    }


    /**
     * Success closes the screen with RESULT_OK, and any non-empty text is toasted whether or not
     * the send worked.
     */
    @Override
    public void onSendResult(boolean result, String text) {
        if (result) {
            setResult(RESULT_OK);
            finish();
        }
        if (!TextUtils.isEmpty(text)) {
            showToast(text);
        }
    }

    /**
     * Recent contacts passed by the presenter are not shown on this screen.
     */
    @Override
    public void showContacts(List<ChatMessage> list) {
    }
}
