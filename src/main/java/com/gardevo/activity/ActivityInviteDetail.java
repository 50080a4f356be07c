/*
 * Lists pending group join and invite requests from the tribe service and lets the user act on
 * each row. Requests go out through PIMManager's tribe service and answers arrive later in
 * recResult, chosen by what: a list result rebuilds contactsList, and operation results remove the
 * acted-on row and refresh through handlerFriendList. Before each request listenerItem records the
 * row's join uid and group id in autoPosClick and autoGroupClick, and the row is found again by
 * those values rather than by position. On pause, an empty list clears the new-group-message flag
 * on TooPoint.
 */
package com.gardevo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryJoinListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeMemOperateResult;
import com.taldalia.sdk.tribe.TribeJoinReq;
import com.taldalia.sdk.tribe.TribeMemOperateResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.apply_list.AdapterNewFriend;
import com.gardevo.application.PJIMApplication;
import com.gardevo.base.BaseActivity;
import com.gardevo.entity.Contacts;
import com.gardevo.inter.InterItemClick;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.utils.TooPoint;

import java.util.ArrayList;
import java.util.List;

public class ActivityInviteDetail extends BaseActivity implements PIMListener {

    /**
     * Assigned together with back by ActivityInviteDetail_ViewBinding.
     */
    RecyclerView rv_userList_order_friend;
    ImageView back;

    private LinearLayoutManager manager;
    /**
     * Filled in recResult: fromid holds the group tid, id the join uid and num the operator uid of
     * each request.
     */
    private List<Contacts> contactsList;
    private AdapterNewFriend adapter;
    /**
     * Built once in itemSelect and reused for later shows.
     */
    DialogStyleMy dialogKicOutStyleMy;
    private EditText editCode;
    /**
     * showProgressDialog runs for every type, then the type picks a tribe call: 60 opens the code
     * dialog, 40 adds the join uid to the group, 31 and 30 call VerifyInvite with 0 and 1, and 51
     * and 50 call VerifyJoin with 0 and 1. Branches that send nothing close the dialog at once.
     */
    private InterItemClick listenerItem = new InterItemClick() {
        @Override
        public void clickPos(int pos, int type) {
            showProgressDialog("");
            Contacts contacts = contactsList.get(pos);
            // Key used to find the row again when the result arrives: join uid and group id.
            // The first row with both values equal is removed.
            autoPosClick = contacts.getId();
            autoGroupClick = contacts.fromid;
            if (type == 60) {
                closeProgressDialog();
                itemSelect(pos);
            } else if (type == 40) {
                List<Integer> list = new ArrayList<Integer>();
                list.add(contacts.getId());
                PIMManager.getInstance().getTribeService().AddMember(contacts.fromid, list);
            } else if (type == 31) {
                PIMManager.getInstance().getTribeService().VerifyInvite(contacts.fromid, contacts.getNum(), 0, "");
            } else if (type == 30) {
                PIMManager.getInstance().getTribeService().VerifyInvite(contacts.fromid, contacts.getNum(), 1, "");
            } else if (type == 51) {
                PIMManager.getInstance().getTribeService().VerifyJoin(contacts.fromid, contacts.getNum(), contacts.getId(), 0, "");
            } else if (type == 50) {
                PIMManager.getInstance().getTribeService().VerifyJoin(contacts.fromid, contacts.getNum(), contacts.getId(), 1, "");
            } else {
                closeProgressDialog();
            }
        }
    };
    private int autoPosClick = 0;
    private int autoGroupClick = 0;
    /**
     * Created with the activity, so its messages run on that thread: what 0 refreshes the adapter
     * and what 1 queries the request list again.
     */
    private Handler handlerFriendList = new Handler() {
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
    /**
     * Row index used by the code dialog; set each time itemSelect opens it.
     */
    private int posAdd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detial);
        // Must come before initView, which uses the RecyclerView the binding assigns.
        ButterKnife.bind(this);
        initView();
        initData();
        PIMManager.getInstance().setListener(this);
    }

    private void initView() {
        manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rv_userList_order_friend.setLayoutManager(manager);
    }

    private void initData() {
        contactsList = new ArrayList<Contacts>();
        adapter = new AdapterNewFriend(this, contactsList, listenerItem);
        rv_userList_order_friend.setAdapter(adapter);
        // The answer arrives in recResult with what 71.
        PIMManager.getInstance().getTribeService().QueryJoinReqList();
    }

    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only an empty list clears the flag; a list with rows leaves it as it is.
        if (contactsList.size() == 0) TooPoint.getInstance().setHaNewGroupMsg(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void recResult(int what, BaseResult result) {
        // What 62 and 64 are handled alike: on code 200 the first row matching both saved keys is
        // removed and the list refreshed; otherwise res.msg is toasted.
        if (what == 62) {
            TribeMemOperateResult res = (TribeMemOperateResult) result;
            closeProgressDialog();
            if (res.code == 200) {
                for (int i = 0; i < contactsList.size(); i++) {
                    if (contactsList.get(i).getId() == autoPosClick && contactsList.get(i).fromid == autoGroupClick) {
                        contactsList.remove(i);
                        break;
                    }
                }
                handlerFriendList.sendEmptyMessage(0);
                showTaost("处理完成" + res.msg);
            } else {
                showTaost(res.msg);
            }
        } else if (what == 64) {
            closeProgressDialog();
            TribeMemOperateResult res = (TribeMemOperateResult) result;
            closeProgressDialog();
            if (res.code == 200) {
                for (int i = 0; i < contactsList.size(); i++) {
                    if (contactsList.get(i).getId() == autoPosClick && contactsList.get(i).fromid == autoGroupClick) {
                        contactsList.remove(i);
                        break;
                    }
                }
                handlerFriendList.sendEmptyMessage(0);
                showTaost("处理完成" + res.msg);
            } else {
                showTaost(res.msg);
            }
        } else if (what == 32) {
            PIMTribeMemOperateResult res = (PIMTribeMemOperateResult) result;
            closeProgressDialog();
            LogUtil.i("znh_addGroup", "OnAddMemberResult");
            if (res != null && res.code == 200) {
                Toast.makeText(this, "已发送，等待验证", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, res.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (what == 69) {
            // Only requeries; the new list arrives as what 71.
            PIMManager.getInstance().getTribeService().QueryJoinReqList();
        } else if (what == 40) {
            closeProgressDialog();
            TribeMemOperateResult res = (TribeMemOperateResult) result;
            if (res != null && res.code == 200) {
                Toast.makeText(this, "申请已发送", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, res.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (what == 71) {
            PIMQueryJoinListResult result1 = (PIMQueryJoinListResult) result;
            // On code 200 the whole list is rebuilt from result1.lst, so rows no longer pending
            // drop out.
            if (result1.code == 200) {
                contactsList.clear();
                for (int i = 0; i < result1.lst.size(); i++) {
                    TribeJoinReq req = result1.lst.get(i);
                    // Title is the group name followed by its tid in parentheses, e.g. t_name "G"
                    // with tid 7 gives "G(7)".
                    Contacts contacts = new Contacts(req.t_name + "(" + req.tid + ")");
                    contacts.description = req.operator_nick + "邀请" + req.join_nick + "加入" + "  " + req.description;
                    contacts.setPic(req.pic);
                    contacts.fromid = req.tid;
                    contacts.setId(req.join_uid);
                    contacts.setNum(req.operator_uid);

                    // no view type when the current user both invited and is the one invited
                    if (req.join_uid != PJIMApplication.userInfo.uid || req.operator_uid != PJIMApplication.userInfo.uid) {
                        // If the current user is the operator the type is 40, else if the current
                        // user is the one joining it is 30, otherwise 50; e.g. operator_uid equal
                        // to the own uid with a different join_uid gives 40.
                        if (req.operator_uid == PJIMApplication.userInfo.uid) {
                            contacts.setViewType(40);
                        } else if (req.join_uid == PJIMApplication.userInfo.uid) {
                            contacts.setViewType(30);
                        } else {
                            contacts.setViewType(50);
                        }

                    }
                    contactsList.add(contacts);
                }
                handlerFriendList.sendEmptyMessage(0);
            } else {
                showTaost("获取失败：" + result1.code + " " + result1.msg);
            }
        }
    }

    /**
     * The dialog and its listener are made once and kept, so the confirm handler reads posAdd
     * rather than a captured pos to find the row from the latest show.
     */
    private void itemSelect(int pos) {
        posAdd = pos;
        if (dialogKicOutStyleMy == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_ex_code, null);
            editCode = view.findViewById(R.id.edit_code);
            dialogKicOutStyleMy = new DialogStyleMy(this, view, "确定", "取消", "", new DialogListener() {
                @Override
                public void click(String str) {
                    dialogKicOutStyleMy.dismiss();
                    // The dialog is dismissed for either button; only the confirm label sends a
                    // request.
                    if (str.equals("确定")) {
                        String code = editCode.getText().toString().trim();
                        if (!TextUtils.isEmpty(code)) {
                            showProgressDialog("");
                            // The row's fromid, the group tid, is the target of ApplyJoin along
                            // with the entered code.
                            int aimId = contactsList.get(posAdd).fromid;
                            LogUtil.i("znh", "request friend" + aimId);
                            PIMManager.getInstance().getTribeService().ApplyJoin(aimId, code);
                        } else {
                            showTaost("请输入验证信息");
                        }
                    }
                }
            });
        }
        dialogKicOutStyleMy.show();
    }
}
