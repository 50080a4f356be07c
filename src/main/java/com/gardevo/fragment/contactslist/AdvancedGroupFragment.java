/*
 * Shows the user's advanced groups as one RecyclerView list built from two backing lists, groups
 * the user created and groups the user joined, plus header and action rows. initData asks the PIM
 * tribe service for the group list and pending join requests; replies and notifications reach
 * recResult, which fills contactsListCreate and contactsListJoin and calls notifiAdapter to
 * rebuild contactsList, the list shown. Rename, picture and member-count changes arrive as
 * EventBus events handled on the main thread, which patch single rows in place. The PIM listener
 * lives with the view (onCreateView to onDestroyView), the EventBus registration with the fragment
 * (onCreate to onDestroy).
 */
package com.gardevo.fragment.contactslist;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberJoinNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberLeaveNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryJoinListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryTribeListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeEnterNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeExitNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeUpdateProfile;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.tribe.TribeCreateResult;
import com.taldalia.sdk.tribe.TribeOperateResult;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.adapter.ContactsListAdapter;
import com.gardevo.application.PJIMApplication;
import com.gardevo.entity.Contacts;
import com.gardevo.eventbus.TribeDissmisEvent;
import com.gardevo.eventbus.TribeMemberChangeEvent;
import com.gardevo.eventbus.TribeNameChangeEvent;
import com.gardevo.eventbus.TribePicChangeEvent;
import com.gardevo.utils.TooPoint;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvancedGroupFragment extends Fragment implements PIMListener {
    private static final String TAG = "AdvancedGroupFragment:";
    Unbinder unbinder;
    @BindView(R.id.rv_userList)
    RecyclerView rvUserList;    //联系人列表
    private LinearLayoutManager manager;
    private ContactsListAdapter adapter;
    /**
     * Flat list shown by the adapter; its group rows are the same Contacts objects held in
     * contactsListCreate and contactsListJoin, so editing a row here also edits the backing entry.
     */
    private List<Contacts> contactsList = new ArrayList<>();   //所有群
    /**
     * Backing lists filled from each successful tribe-list reply; notifiAdapter copies their
     * entries into contactsList, so they must be updated before it runs.
     */
    private List<Contacts> contactsListCreate = new ArrayList<>();    //我创建的群组
    private List<Contacts> contactsListJoin = new ArrayList<>();       //我加入的群组

    public AdvancedGroupFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_group, null);
        unbinder = ButterKnife.bind(this, view);
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvUserList.setLayoutManager(manager);
        // Replaces the lists made by the field initializers so a recreated view starts empty;
        // after setData the field is only cleared and refilled, never reassigned, so the instance
        // given to the adapter stays the one that changes.
        contactsList = new ArrayList<>();
        contactsListCreate = new ArrayList<>();
        contactsListJoin = new ArrayList<>();
        adapter = new ContactsListAdapter(getContext());
        adapter.setData(contactsList);
        rvUserList.setAdapter(adapter);
        // Set before initData sends its queries, so replies handled in recResult, such as the
        // tribe-list result, reach this fragment.
        PIMManager.getInstance().setListener(this);
        initData();
        return view;
    }

    /**
     * Also called from recResult after refresh-type results, so each call re-requests the whole
     * list instead of editing rows.
     */
    public void initData() {
        Log.i("logtag1", TAG + "QueryTribeList");
        PIMManager.getInstance().getTribeService().QueryTribeList(2);
        PIMManager.getInstance().getTribeService().QueryJoinReqList();   //请求我待验证的信息
    }

    @Override
    public void onResume() {
        super.onResume();
        // Index of the group-verification row as notifiAdapter lays it out: it is added first, and
        // for privilege 3 or 4 the create-group row is then inserted at index 0, pushing it to 1.
        final int verifyPos = (PJIMApplication.userInfo.privilege == 3 || PJIMApplication.userInfo.privilege == 4) ? 1 : 0;
        // A new callback is set on every resume; when TooPoint reports a new group message only
        // the verification row is redrawn.
        TooPoint.getInstance().setGroupAuth(new TooPoint.MainHasNewMsg() {
            @Override
            public void hasMsg() {
                adapter.notifyItemChanged(verifyPos); //更新群验证
            }
        });
        // Needs at least three rows before the verification row is refreshed.
        if (adapter != null && adapter.getItemCount() > 2) {
            adapter.notifyItemChanged(verifyPos); //更新群验证
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribeNameChange(TribeNameChangeEvent nameChangeEvent) {
        // Only the first row with a matching id is changed; because that object is shared with a
        // backing list, a later notifiAdapter keeps the new name until the next tribe-list reply
        // replaces the entries.
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i).getId() == nameChangeEvent.id) {
                contactsList.get(i).setUserName(nameChangeEvent.name);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribeMemberChange(TribeMemberChangeEvent nameChangeEvent) {
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i).getId() == nameChangeEvent.id) {
                // Adds or subtracts the event's num, e.g. a row showing 5 members and a removal of
                // 2 ends at 3.
                if (nameChangeEvent.isAddMember) {
                    contactsList.get(i).setNum(contactsList.get(i).getNum() + nameChangeEvent.num);
                } else {
                    contactsList.get(i).setNum(contactsList.get(i).getNum() - nameChangeEvent.num);
                }
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribePicChange(TribePicChangeEvent nameChangeEvent) {
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i).getId() == nameChangeEvent.id) {
                contactsList.get(i).setPic(nameChangeEvent.picUrl);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Only the PIM listener goes here; the EventBus subscription stays until onDestroy, so
        // events posted between the two calls still reach the handlers above.
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void recResult(int nRequestID, BaseResult baseResult) {
        // Dispatches on the request ID and casts baseResult to the type each ID carries; IDs with
        // no branch are ignored.
        if (nRequestID == 49 || nRequestID == 1) {
            //重新拉取数据
            contactsList.clear();
            contactsListCreate.clear();
            contactsListJoin.clear();
            notifiAdapter();
            initData();
        } else if (nRequestID == 69) {
            TooPoint.getInstance().setHaNewGroupMsg(true);
        } else if (nRequestID == 71) {
            PIMQueryJoinListResult result = (PIMQueryJoinListResult) baseResult;
            if (result.code == 200) {
                // The join-request reply raises the new-group-message flag only when it succeeds
                // with at least one entry.
                if (result.lst != null && result.lst.size() > 0) {
                    TooPoint.getInstance().setHaNewGroupMsg(true);
                }
            }
        } else if (nRequestID == 6) {
            final OfflineFileTransResult result1 = (OfflineFileTransResult) baseResult;
            if (result1 != null) {
                // Acts only on a finished transfer, when the reported progress has reached the
                // file size.
                if (result1.code == 200 && result1.status == 200 && result1.fileSize <= result1.progress) {
                    boolean haveChange = false;
                    // Rows whose picture is the placeholder "loading" plus this request ID get the
                    // returned path; the loop does not stop at the first hit, so every row waiting
                    // on the same transfer is updated, then one full refresh follows.
                    String sReqid = "loading" + result1.reqId;
                    if (contactsList == null)
                        return;
                    for (int i = 0; i < contactsList.size(); i++) {
                        if (!TextUtils.isEmpty(contactsList.get(i).getPic())) {
                            if (sReqid.equals(contactsList.get(i).getPic())) {
                                contactsList.get(i).setPic(result1.return_path);
                                haveChange = true;
                            }
                        }
                    }
                    if (haveChange) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (nRequestID == 20) {
            PIMTribeUpdateProfile profile = (PIMTribeUpdateProfile) baseResult;
            //更新了图片或群名，通知各处更新
            if (!TextUtils.isEmpty(profile.image)) {
                EventBus.getDefault().post(new TribePicChangeEvent(profile.tid, profile.image));
            }
            if (!TextUtils.isEmpty(profile.name)) {
                EventBus.getDefault().post(new TribeNameChangeEvent(profile.tid, profile.name));
            }
            initData();
        } else if (nRequestID == 22) {
            PIMTribeEnterNotify tribeEnterNotify = (PIMTribeEnterNotify) baseResult;
            //加入别人创建的群时，添加该群
            if (tribeEnterNotify != null && tribeEnterNotify.creatorID != PJIMApplication.userInfo.uid) {
                // The joined-section header exists only while contactsListJoin is non-empty, so
                // the first joined group also needs a header appended at the end.
                if (contactsListJoin.size() == 0) {
                    //添加已加入群标题
                    Contacts contacts = new Contacts(getString(R.string.mine_join), contactsListJoin.size());
                    contacts.setViewType(3);
                    contactsList.add(contacts);
                }
                //插入contactsList 中对应的 已加入群组  //顶部插入
                Contacts contacts = new Contacts(tribeEnterNotify.name, tribeEnterNotify.memberCount);
                contacts.setId(tribeEnterNotify.tid);
                contacts.setViewType(7);
                contacts.setPic(tribeEnterNotify.image);
                // Inserts in front of the existing joined groups, which sit at the end of
                // contactsList: rows [verify, header, A, B] with two joined groups give index 4 -
                // 2 = 2, right after the header; with none joined it lands after the header just
                // added.
                contactsList.add(contactsList.size() - contactsListJoin.size(), contacts);
                contactsListJoin.add(0, contacts);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new TribeNameChangeEvent(tribeEnterNotify.tid, tribeEnterNotify.name));
            }
        } else if (nRequestID == 24) {
            TribeOperateResult tribeOperateResult = (TribeOperateResult) baseResult;
            if (tribeOperateResult != null && (tribeOperateResult.code == 200)) {
                Log.d("logtag2", TAG + "QueryTribeList");
                // A successful operation only triggers a fresh QueryTribeList; the rows change
                // once that reply, handled under ID 25, arrives.
                PIMManager.getInstance().getTribeService().QueryTribeList(2);
            }
        } else if (nRequestID == 23) {
            TribeCreateResult createResult = (TribeCreateResult) baseResult;
            if (createResult == null) {
                return;
            }
            if (createResult.code == 200) {
                // The new group takes its name from AddFriendOrGroupActivity.accountStr and a
                // member count of 1 and goes first in the created list; notifiAdapter shows that
                // list only for privilege 3 or 4.
                Contacts contacts = new Contacts(AddFriendOrGroupActivity.accountStr, 1);
                contacts.setId(createResult.getTid());
                contacts.setViewType(7);
                contactsListCreate.add(0, contacts);
                notifiAdapter();
            }
        } else if (nRequestID == 26) {
            TribeOperateResult tribeOperate = (TribeOperateResult) baseResult;
            if (tribeOperate != null && (tribeOperate.code == 200)) {
                PIMManager.getInstance().getTribeService().QueryTribeList(2);
            }
        } else if (nRequestID == 25) {
            PIMQueryTribeListResult list = (PIMQueryTribeListResult) baseResult;
            if (list == null) {
                return;
            }
            //拉取通讯录群组列表
            if (list.code == 200) {
                if (list.list != null) {
                    Log.i("logtag1", TAG + "OnQueryTribeListResult---ok");
                    // Both backing lists are rebuilt from scratch; a group goes to the created
                    // list when its creatorID equals the current user's uid, otherwise to the
                    // joined list.
                    contactsListJoin.clear();
                    contactsListCreate.clear();
                    for (int i = 0; i < list.list.size(); i++) {
                        Contacts cont = new Contacts(list.list.get(i).name,
                                list.list.get(i).memberCount);
                        cont.setId(list.list.get(i).tid);
                        cont.setViewType(7);
                        cont.setPic(list.list.get(i).image);
                        if (list.list.get(i).creatorID == PJIMApplication.userInfo.uid) {
                            contactsListCreate.add(cont);  //创建群
                        } else {
                            contactsListJoin.add(cont);  //加入群
                        }
                    }
                    notifiAdapter();
                }
            }
        } else if (nRequestID == 46) { //成员加入
            // The count grows by the number of members in the notification; only the first row
            // with a matching id is changed.
            PIMMemberJoinNotify joinNotify = (PIMMemberJoinNotify) baseResult;
            for (int i = 0; i < contactsList.size(); i++) {
                Contacts contacts = contactsList.get(i);
                if (contacts.getId() == joinNotify.id) {
                    contacts.setNum(contacts.getNum() + joinNotify.list.size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (nRequestID == 32) {
            PIMManager.getInstance().getTribeService().QueryTribeList(2);
        } else if (nRequestID == 45) {
            //成员离开
            PIMMemberLeaveNotify leaveNotify = (PIMMemberLeaveNotify) baseResult;
            // Mirror of the join case: the count drops by the size of the leave list.
            for (int i = 0; i < contactsList.size(); i++) {
                Contacts contacts = contactsList.get(i);
                if (contacts.getId() == leaveNotify.id) {
                    contacts.setNum(contacts.getNum() - leaveNotify.list.size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (nRequestID == 21) {
            PIMManager.getInstance().getTribeService().QueryTribeList(2);
        } else if (nRequestID == 22) {
            //移除该群
            int id = 0;
            if (baseResult instanceof PIMTribeEnterNotify) {
                id = ((PIMTribeEnterNotify) baseResult).creatorID;
            } else if (baseResult instanceof PIMTribeExitNotify) {
                id = ((PIMTribeExitNotify) baseResult).tid;
            }
            for (int i = 0; i < contactsList.size(); i++) {
                if (contactsList.get(i).getId() == id) {
                    contactsList.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            for (int i = 0; i < contactsListCreate.size(); i++) {
                if (contactsListCreate.get(i).getId() == id) {
                    contactsListCreate.remove(i);
                    break;
                }
            }
            for (int i = 0; i < contactsListJoin.size(); i++) {
                if (contactsListJoin.get(i).getId() == id) {
                    contactsListJoin.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            EventBus.getDefault().post(new TribeDissmisEvent(id));
        }
    }

    /**
     * Rebuilds contactsList from the backing lists in a fixed order. For privilege 3 or 4 with
     * created group X and joined groups Y, Z the result is [create row, verify row, created header
     * (count 1), X, joined header (count 2), Y, Z]; for other privileges the create row, created
     * header and created groups are left out even when contactsListCreate has entries. Each header
     * appears only when its section is non-empty.
     */
    private void notifiAdapter() {
        contactsList.clear();
        Contacts gruopVerify = new Contacts("群验证提醒");
        gruopVerify.setViewType(9);   //群验证提醒
        contactsList.add(gruopVerify);
        if (PJIMApplication.userInfo.privilege == 3 || PJIMApplication.userInfo.privilege == 4) {
            Contacts createAdvanced = new Contacts(getString(R.string.create_advanced_group));   //创建高级群
            createAdvanced.setViewType(5);
            contactsList.add(0, createAdvanced);
            if (contactsListCreate.size() > 0) {
                //添加我创建的群标题
                Contacts mineCreate = new Contacts(getString(R.string.mine_create), contactsListCreate.size());
                mineCreate.setViewType(3);
                contactsList.add(mineCreate);
            }
            contactsList.addAll(contactsListCreate);
        }
        if (contactsListJoin.size() > 0) {
            //添加已加入群标题
            Contacts contacts = new Contacts(getString(R.string.mine_join), contactsListJoin.size());
            contacts.setViewType(3);
            contactsList.add(contacts);
            contactsList.addAll(contactsListJoin);
        }
        adapter.notifyDataSetChanged();
    }
}
