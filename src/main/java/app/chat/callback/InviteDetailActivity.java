/*
 * Shows the user's group join requests and invitations, lets the user act on each row, and applies
 * the results the messaging SDK sends back. onCreate builds the list and asks the tribe service
 * for the join-request list, and recResult receives SDK results once this activity is registered
 * as listener. Result 71 rebuilds the list, and results 62 and 64 remove the handled row. Row
 * actions go through itemListener, which records the row in the pending fields before calling the
 * service, so results are matched against the last row touched. List changes reach the screen
 * through message 0 on handler.
 */
package app.chat.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryJoinListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeMemOperateResult;
import com.taldalia.sdk.tribe.TribeJoinReq;
import com.taldalia.sdk.tribe.TribeMemOperateResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity2;
import app.friend.apply.NewFriendAdapter;
import app.util.PendingCountTracker;
import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.listener.ItemActionListener;
import app.ui.dialog.ThreeButtonDialog;

/**
 * 功能描述：邀请名单的详情
 */
public class InviteDetailActivity extends BaseActivity2 implements PIMListener {

    public RecyclerView recyclerView;
    // LinearLayoutManager 作为 RecyclerView.LayoutManager 的具体实现类，可以处理 RecyclerView 以线性布局显示数据的过程中的所有工作。
    public LinearLayoutManager layoutManager;
    // 邀请名单的数据源
    public List<ContactSortKey> joinRequests;
    /**
     * Built in onCreate over joinRequests and itemListener; recResult refreshes it through handler
     * message 0.
     */
    public NewFriendAdapter adapter;
    public EditText codeInput;
    public ImageView backButton;
    /**
     * Created on the first action 60 and reused afterwards, so codeInput keeps pointing at the
     * same field each time the dialog is shown.
     */
    public ThreeButtonDialog codeDialog;
    /**
     * Sum of joining uid and group id for the row being acted on. For example, uid 1001 in group
     * 25 gives 1026. Results find their row by this key together with pendingUid.
     */
    public int pendingRequestKey = 0;

    /**
     * Joining uid of the row last acted on, paired with pendingRequestKey when a result has to
     * find its row.
     */
    private int pendingUid = 0;

    /**
     * Index of the row whose code dialog is open; ApplyJoinDialogListener reads it when the
     * confirm button is tapped.
     */
    public int pendingPosition = 0;

    /**
     * Passed to the adapter. Each action type maps to one tribe service call that uses the row's
     * group id (level), operator uid (type) and joining uid (count).
     */
    public ItemActionListener itemListener = new ItemActionListener() {
        @Override
        public void onItemAction(int pos, int actionType) {
            showProgressDialog("");

            final ContactSortKey key = joinRequests.get(pos);

            //申请加群唯一id值，用来判断列表中需要更新的元素
            pendingRequestKey = key.count + key.level;
            pendingUid = key.count;

            // Type 60 needs a verification code first, so it closes the progress dialog and leaves
            // the request to the dialog's confirm button.
            if (actionType == 60) {
                closeProgressDialog();
                pendingPosition = pos;

                if (codeDialog == null) {
                    View root = LayoutInflater.from(InviteDetailActivity.this).inflate(R.layout.dialog_ex_code, null);
                    codeInput = root.findViewById(R.id.edit_code);
                    codeDialog = new ThreeButtonDialog(InviteDetailActivity.this, root, getString(R.string.sure),
                            getString(R.string.cancel), "", new ApplyJoinDialogListener(InviteDetailActivity.this));
                }
                codeDialog.show();
            } else if (actionType == 40) {
                ArrayList<Integer> members = new ArrayList<>();
                // AddMember takes a list of uids, here holding only the joining uid of this row.
                members.add(key.count);
                PIMManager.getInstance().getTribeService().AddMember(key.level, members);
            } else if (actionType == 31) {
                // Types 31 and 30 differ only in the fourth argument, 0 or 1; types 51 and 50 do
                // the same for VerifyJoin.
                PIMManager.getInstance().getTribeService().VerifyInvite(key.level, key.type, 0, "");
            } else if (actionType == 30) {
                PIMManager.getInstance().getTribeService().VerifyInvite(key.level, key.type, 1, "");
            } else if (actionType == 51) {
                PIMManager.getInstance().getTribeService().VerifyJoin(key.level, key.type, key.count, 0, "");
            } else if (actionType == 50) {
                PIMManager.getInstance().getTribeService().VerifyJoin(key.level, key.type, key.count, 1, "");
            }
        }
    };

    /**
     * Created without an explicit looper, so it runs on the looper of the thread that builds the
     * activity. Message 0 refreshes the list and message 1 asks for the join list again.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                PIMManager.getInstance().getTribeService().QueryJoinReqList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detial);

        recyclerView = findViewById(R.id.rv_userList_order_friend);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this));
        layoutManager = new LinearLayoutManager(InviteDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The list must exist before the adapter is built, because result 71 fills this same list
        // object in place and the adapter keeps reading it.
        joinRequests = new ArrayList<>();
        adapter = new NewFriendAdapter(this, joinRequests, itemListener);
        recyclerView.setAdapter(adapter);
        PIMManager.getInstance().getTribeService().QueryJoinReqList();

        // This registration is what routes SDK results to recResult; onDestroy removes it again.
        PIMManager.getInstance().setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an empty list resets the shared tracker and asks it to recheck; a non-empty list
        // leaves the tracker unchanged.
        if (joinRequests.size() == 0) {
            PendingCountTracker tracker = PendingCountTracker.getInstance();
            tracker.ready = false;
            tracker.checkPendingCallback();
        }
    }

    @Override
    public void recResult(int nType, BaseResult baseResult) {
        // Results 62 and 64 remove the handled row by its uid and group id. Only the first match
        // is removed.
        if (nType == 62) {
            TribeMemOperateResult reply = (TribeMemOperateResult) baseResult;
            closeProgressDialog();
            // Code 200 is the success value for these SDK results; on any other code the row stays
            // and the server message is shown.
            if (reply.code == 200) {
                for (int i = 0; i < joinRequests.size(); i++) {
                    // Since count must equal pendingUid, the sum check reduces to the group id:
                    // with key 1026 and uid 1001, only a row whose level is 25 matches.
                    if (joinRequests.get(i).count == pendingUid && joinRequests.get(i).count + joinRequests.get(i).level == pendingRequestKey) {
                        // Breaking right after the removal keeps the index loop valid once the
                        // list has shrunk.
                        joinRequests.remove(i);
                        break;
                    }
                }
                handler.sendEmptyMessage(0);
                showToast(getString(R.string.detailfinish, reply.msg));

            } else {
                showToast(reply.msg);
            }
        } else if (nType == 64) {
            closeProgressDialog();
            TribeMemOperateResult reply = (TribeMemOperateResult) baseResult;
            closeProgressDialog();
            if (reply.code == 200) {
                for (int i = 0; i < joinRequests.size(); i++) {
                    if (joinRequests.get(i).count == pendingUid && joinRequests.get(i).count + joinRequests.get(i).level == pendingRequestKey) {
                        joinRequests.remove(i);
                        break;
                    }
                }
                handler.sendEmptyMessage(0);
                showToast(getString(R.string.detailfinish, reply.msg));
            } else {
                showToast(reply.msg);
            }
        } else if (nType == 32) {
            PIMTribeMemOperateResult reply = (PIMTribeMemOperateResult) baseResult;
            closeProgressDialog();
            LogUtil.i("dev_addGroup", "OnAddMemberResult");
            // A code-200 reply only triggers a toast that verification was sent; the list itself
            // is left as it is.
            if (reply != null && reply.code == 200) {
                Toast.makeText(InviteDetailActivity.this, getString(R.string.send_verification), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(InviteDetailActivity.this, reply.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (nType == 69) {
            // Type 69 carries no data used here; it only triggers a fresh list query, whose answer
            // comes back as type 71.
            PIMManager.getInstance().getTribeService().QueryJoinReqList();
        } else if (nType == 40) {
            closeProgressDialog();
            TribeMemOperateResult response = (TribeMemOperateResult) baseResult;
            if (response != null && response.code == 200) {
                Toast.makeText(InviteDetailActivity.this, getString(R.string.applysend), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(InviteDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (nType == 71) {
            PIMQueryJoinListResult dataResult = (PIMQueryJoinListResult) baseResult;
            if (dataResult.code == 200) {

                // Clearing first makes the list mirror the latest query exactly, including any
                // rows already removed locally.
                joinRequests.clear();
                //写入数据源
                for (int i = 0; i < dataResult.lst.size(); i++) {
                    TribeJoinReq item = dataResult.lst.get(i);
                    // The title is the group name followed by its id in brackets, so a name with
                    // tid 25 shows as the name plus "(25)".
                    ContactSortKey key = new ContactSortKey(item.t_name + "(" + item.tid + ")");
                    key.remark = item.operator_nick + getString(R.string.invatial) + item.join_nick + getString(R.string.join) + "  " + item.description;
                    // pinyin holds the picture here, and level, count and type hold group id,
                    // joining uid and operator uid; the action handlers and the result matching
                    // read these fields.
                    key.pinyin = item.pic;
                    key.level = item.tid;
                    key.count = item.join_uid;
                    key.type = item.operator_uid;//代表谁发起的
                    //发起人与加入者都是自己时不设置类型
                    if (key.count != CardManager.getInstance().getUid() || item.operator_uid != CardManager.getInstance().getUid()) {
                        // sortIndex takes the values itemListener dispatches on: 40 when the user
                        // is the operator, 30 when the user is the joiner, 50 otherwise. For
                        // example, operator 7 and joiner 9 with the user being 9 gives 30.
                        if (item.operator_uid == CardManager.getInstance().getUid()) {
                            key.sortIndex = 40;
                        } else if (item.join_uid == CardManager.getInstance().getUid()) {
                            key.sortIndex = 30;
                        } else {
                            key.sortIndex = 50;
                        }
                    }
                    joinRequests.add(key);
                }
                handler.sendEmptyMessage(0);
            } else {
                // On failure the current list is kept, and the error code and message are appended
                // to the fail text.
                showToast(getString(R.string.getFail) + dataResult.code + " " + dataResult.msg);
            }
        }
    }
}
