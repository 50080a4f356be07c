/*
 * Lists the groups of one type, taken from the "code" intent extra, so the user can pick which
 * group receives a shared chat message, while SharePresenter does the sharing. onCreate binds the
 * list to the groups field, makes this activity the PIMManager listener, sets up the presenter and
 * sends a group-info request for the current card user, whose GroupDataCallback is handed this
 * activity. PIMManager results flow through recResult to the presenter, which calls back into the
 * ShareView methods here to confirm, report status and offer a stay-or-leave choice. The listener
 * is removed in onDestroy.
 */
package com.gardevo.activity.activity_click_group;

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
import app.businesscard.CardManager;
import app.businesscard.ChatMessage;
import app.chat.callback.friend.FriendClickAdapter;
import app.db.model.UserInfo2;
import app.group.click.GroupDataCallback;
import app.group.click.GroupItemClick;
import app.share.friend.SharePresenter;
import app.share.friend.ShareView;
import app.spi.groupinfo.GroupInfoRequest;
import app.spi.groupinfo.GroupListResponse;
import app.ui.dialog.ClickCallback;
import app.ui.dialog.ThreeButtonDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityGroupClick extends BaseActivity implements PIMListener, ShareView {

    /**
     * Stored in a field so its own click callback can dismiss it; leaveDialog follows the same
     * pattern.
     */
    public ThreeButtonDialog confirmDialog;
    public ThreeButtonDialog leaveDialog;
    public RecyclerView recyclerView;
    public FriendClickAdapter adapter;
    /**
     * Holds groups as UserInfo2 rows and is shared by reference with the adapter, so it has to be
     * updated in place rather than replaced.
     */
    public List<UserInfo2> groups = new ArrayList<>();
    public SharePresenter presenter;


    /**
     * The prompt is leavedText plus the message name plus "?", e.g. "Send to " and "Team" make
     * "Send to Team?"; sendWho labels the confirming button.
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
                // Any label other than cancel, compared as text, triggers the share; cancel just
                // closes the dialog.
                if (!text.equals(getString(R.string.cancel))) {
                    presenter.startShare();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Not cancelable by outside touch, so one of the two buttons must be pressed, and both finish
     * this screen with RESULT_OK.
     */
    @Override
    public void showShareResult(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        leaveDialog = new ThreeButtonDialog(this, textView, getString(R.string.keepuse), getString(R.string.leave), new ClickCallback() {
            @Override
            public void click(String text) {
                leaveDialog.dismiss();
                // The keep-use label additionally opens ActivityMain before finishing; the leave
                // label only finishes.
                if (getString(R.string.keepuse).equals(text)) {
                    Intent intent = new Intent(ActivityGroupClick.this, ActivityMain.class);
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
        // Set before the presenter starts, so PIMManager results reach recResult; removed in
        // onDestroy.
        PIMManager.getInstance().setListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Uses the same adapter class as the friend screen, but row clicks go to GroupItemClick.
        adapter = new FriendClickAdapter(groups, new GroupItemClick(this));
        recyclerView.setAdapter(adapter);
        presenter = new SharePresenter(this, this);
        presenter.readIntent();
        presenter.registerUploadCallback();
        presenter.queryRecentSessions();
        // The "code" extra picks the group type to list; if it is absent, groupType is sent as
        // null.
        String code = getIntent().getStringExtra("code");
        GroupInfoRequest groupInfoRequest = new GroupInfoRequest();
        groupInfoRequest.groupType = code;
        // The user id comes from the card info held by CardManager, which must already be loaded
        // when this screen opens.
        groupInfoRequest.userId = CardManager.getInstance().cardInfo.userId;
        groupInfoRequest.send(new GroupListResponse(), new GroupDataCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    /**
     * Re-registers the upload callback on every resume, the first resume after onCreate included.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.registerUploadCallback();
        }
    }

    /**
     * All results go to the presenter unfiltered; it acts on msgType.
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
     * On success the screen closes with RESULT_OK; non-empty text is toasted in either case.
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
     * Recent contacts from the presenter are not displayed here.
     */
    @Override
    public void showContacts(List<ChatMessage> list) {
    }
}
