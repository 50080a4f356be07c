/*
 * Lets the user pick people from a list and run a group action on them, chosen by the "type"
 * extra: remove members, transfer ownership, create a group, or invite. onCreate sets the title
 * and button for the mode and sends a member or contact request whose response goes to a callback
 * object. The list records picks in selectedUids, keyed by list position with the uid as value,
 * and the title-right button turns that selection into the mode's request, closing the screen on
 * success. The activity also receives messaging SDK results for file transfers, searches and
 * member operations.
 */
package com.gardevo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMSearchUsersResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeMemOperateResult;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.user.SearchUserInfo;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import app.base.BaseActivity2;
import app.chat.callback.FilteredSearchCallback;
import app.chat.callback.SearchResultCallback;
import app.chat.callback.UserListRefreshCallback;
import app.chat.callback.UserListPlainCallback;
import app.chat.callback.GroupAvatarUploadCallback;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.group.GroupMemberRequest;
import app.group.GroupMemberResponse;
import app.spi.groupmerge.GroupMasterRequest;
import app.spi.groupmerge.JsonArrayResponse;
import app.groupCreate.GroupCreateRequest;
import app.groupCreate.GroupCreateResponse;
import app.spi.groupmembers.GroupMembersRequest;
import app.spi.groupmembers.GroupMembersResponse;
import app.creategroup.ui.AvatarGridAdapter;
import app.model.SizeHolder;
import app.model.StateHolder;
import api.base.BaseResponse;
import api.base.HttpTask;
import group.send.SendToUsersRequest;
import group.send.SendUsersResponse;
import group.kick.KickMembersRequest;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberActivity extends BaseActivity2 implements PIMListener, View.OnClickListener {
    public TextView titleView;
    public TextView rightButton;
    public ImageView backButton;

    public RecyclerView memberRecycler;
    /**
     * Key is the adapter position, value is the uid. SparseIntArray keeps keys sorted, so
     * valueAt(0) is the uid at the lowest selected position.
     */
    public SparseIntArray selectedUids = new SparseIntArray();
    // 此次操作的群或讨论组id
    public int teamId;
    /**
     * recResult only appends here, so existing positions, and the selections keyed by them, keep
     * their meaning.
     */
    public List<SearchUserInfo> users = new ArrayList<>();
    // 操作类型：1=删除成员，4=转让群主，5=创建群，其他=邀请成员
    public int actionType;
    // 创建群时传入的 code
    public String inviteCode;

    public GridView selectGrid;
    public AvatarGridAdapter selectedAdapter;
    /**
     * Avatars for the new group: shown by selectGrid through selectedAdapter and rebuilt on every
     * create click, with the own avatar first.
     */
    public List<String> selectedPics = new ArrayList<>();
    /**
     * Holds the name sent with the last create request.
     */
    public String groupName = "";
    public String hintText = "";
    public String extraText = "";
    /**
     * Rows bind users by position. The checkbox state comes only from selectedUids, not from the
     * view, because row views are recycled.
     */
    public RecyclerView.Adapter memberAdapter = new RecyclerView.Adapter() {
        @Override
        public int getItemCount() {
            return users != null ? users.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddMemberActivity.this).inflate(R.layout.item_search_result, null);
            // RecyclerView.ViewHolder is abstract, hence the anonymous subclass; its toString only
            // delegates.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            View v = holder.itemView;
            final CircleImageView avatar = v.findViewById(R.id.avatar);
            TextView account = v.findViewById(R.id.account);
            final TextView nick = v.findViewById(R.id.nick);
            final CheckBox box = v.findViewById(R.id.selected);
            account.setVisibility(View.GONE);
            nick.setText(users.get(position).nick);
            // The old listener is removed before setChecked so that restoring a recycled row's
            // state does not write into selectedUids for the position that row showed before.
            box.setOnCheckedChangeListener(null);
            box.setChecked(selectedUids.indexOfKey(position) >= 0);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Direct taps on the checkbox land here and add or remove this position.
                    if (isChecked) {
                        selectedUids.put(position, users.get(position).getUid());
                    } else {
                        selectedUids.delete(position);
                    }
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 转让群只能选一个人
                    if (!box.isChecked() && actionType == 4) {
                        if (selectedUids.size() > 0) {
                            showToast(getString(R.string.onlyChoseOne));
                            return;
                        }
                    }

                    // setChecked also fires the listener above, so the put or delete below repeats
                    // its work. put on the same key replaces the value and delete of a missing key
                    // does nothing, so the repeat changes nothing.
                    box.setChecked(!box.isChecked());
                    if (box.isChecked()) {
                        selectedUids.put(position, users.get(position).getUid());
                    } else {
                        selectedUids.delete(position);
                    }
                }
            });

            // The avatar is loaded from the thumbnail url built from the user's pic, with the
            // default image shown until it arrives.
            final RequestBuilder<Drawable> rb = Glide.with(AddMemberActivity.this).load(ServerUrls.buildThumbUrl(users.get(position).getPic()));
            rb.placeholder(R.mipmap.default_man).into(avatar);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        // Registered here and removed in onDestroy; recResult below receives the SDK results
        // meanwhile.
        PIMManager.getInstance().setListener(this);
        // tid defaults to 0 when absent and is sent as a decimal string in the group requests.
        teamId = getIntent().getIntExtra("tid", 0);
        actionType = getIntent().getIntExtra("type", 0);
        getIntent().getStringExtra("accountStr");

        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        rightButton = findViewById(R.id.title_right);
        memberRecycler =  findViewById(R.id.member_recycler);

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        memberRecycler.setLayoutManager(manager);
        memberRecycler.setAdapter(memberAdapter);

        // Delete mode loads this group's members behind a progress dialog; transfer mode below
        // sends the same request without one.
        if (actionType == 1){
            titleView.setText(getString(R.string.deleteuser));
            rightButton.setText(getString(R.string.delete));
            rightButton.setVisibility(View.VISIBLE);

            // 获取群成员列表
            showProgressDialog("");
            GroupMemberRequest memberRequest = new GroupMemberRequest();
            memberRequest.groupId = teamId + "";
            memberRequest.send(new GroupMemberResponse(), new FilteredSearchCallback(this));
        }
        else if(actionType == 4){
            titleView.setText(getString(R.string.changegroupleader));
            rightButton.setText(getString(R.string.surechange));
            rightButton.setVisibility(View.VISIBLE);

            GroupMemberRequest memberRequest = new GroupMemberRequest();
            memberRequest.groupId = teamId + "";
            memberRequest.send(new GroupMemberResponse(), new SearchResultCallback(this));
        }
        else if(actionType == 5){
            try{
                // The create code is only stored here; the create click sends it as the group
                // type.
                inviteCode = getIntent().getStringExtra("code");
            }catch (Exception e){
                e.printStackTrace();
            }

            titleView.setText(getString(R.string.create_team));
            rightButton.setText(getString(R.string.create_group));
            rightButton.setVisibility(View.VISIBLE);

            showProgressDialog("");
            // Create and invite modes send GroupMembersRequest without a group id.
            GroupMembersRequest groupMember = new GroupMembersRequest();
            groupMember.send(new GroupMembersResponse(), new UserListRefreshCallback(this));
        }
        else{
            titleView.setText(getString(R.string.chose));
            rightButton.setText(getString(R.string.invatial));
            rightButton.setVisibility(View.VISIBLE);

            showProgressDialog("");
            GroupMembersRequest groupMember = new GroupMembersRequest();
            groupMember.send(new GroupMembersResponse(), new UserListPlainCallback(this));
        }
        // 选择成员列表
        selectedAdapter = new AvatarGridAdapter(selectedPics);
        selectGrid = findViewById(R.id.selectUser);
        selectGrid.setAdapter(selectedAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void recResult(int code, final BaseResult baseResult) {
        // 下载成功，刷新列表中的元素
        if(code == 6) {
            OfflineFileTransResult result = (OfflineFileTransResult) baseResult;
            if (result != null && result.code == 200 && result.status == 200 && result.fileSize <= result.progress) {
                String fileLabel = "loading" + result.reqId;
                for (int i = 0; i < users.size(); i++) {
                    if (!TextUtils.isEmpty(users.get(i).getPic())) {
                        if (fileLabel.equals(users.get(i).getPic())) {
                            users.get(i).setPic(result.return_path);
                            memberAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
        else if (code == 33) {
            PIMSearchUsersResult result = (PIMSearchUsersResult) baseResult;
            closeProgressDialog();
            if (result != null) {
                if (result.code == 200) {
                    if (result.list != null) {
                        users.addAll(result.list);
                        memberRecycler.getAdapter().notifyDataSetChanged();
                    }
                    // 如果查询结果为空，Toast 提示
                    if (result.list == null || result.list.size() == 0) {
                        Toast.makeText(this, getString(R.string.notCompUser), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if(code == 32){
            // Code 32: on success an event carries teamId together with the tid from the result,
            // then the screen closes; otherwise the message is shown. A null result only closes
            // the dialog.
            PIMTribeMemOperateResult result = (PIMTribeMemOperateResult) baseResult;
            closeProgressDialog();
            Log.d("tester", "OnAddMemberResult");
            if(result != null && result.code == 200){
                EventBus.getDefault().post(new StateHolder(teamId, true, result.tid));
                finish();
            }
            else if (result != null) {
                Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                if (actionType == 4){
                    GroupMasterRequest request = new GroupMasterRequest();
                    request.groupId = teamId + "";

                    if(selectedUids.size() == 0){
                        showToast(getString(R.string.choseNextLeader));
                        break;
                    }
                    // With at most one pick in this mode, valueAt(0) is that user's uid.
                    request.newMasterUserId = "" + selectedUids.valueAt(0);
                    request.send(new JsonArrayResponse(), new HttpTask.ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse httpResult) {
                            // Only code 0 has an effect: the caller gets RESULT_OK and the screen
                            // closes.
                            if (httpResult.code == 0){
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });

                }
                else if(actionType == 5){
                    // The preview list is rebuilt from scratch on every click.
                    selectedPics.clear();
                    if(selectedUids.size() > 0){
                        String name = "";

                        // Users form the outer loop, so the name and avatars follow list order,
                        // not pick order. Each matching nick is followed by "、".
                        for(int i = 0; i < users.size(); i++){
                            for(int j = 0; j < selectedUids.size(); j++){
                                if (selectedUids.valueAt(j) == users.get(i).getUid()){
                                    // 群名称为成员昵称之间用、号隔开，群名称限制在15个字符以内，未防止越界，
                                    // 使用 substring(end) ，取前 end-1 个字符
                                    name += users.get(i).nick + "、";
                                    // At most 9 member avatars are taken; the own avatar inserted
                                    // at index 0 below brings the list to at most 10.
                                    if(selectedPics.size() < 9) {
                                        selectedPics.add(users.get(i).getPic());
                                    }
                                }
                            }
                        }
                        selectedPics.add(0, CardManager.getInstance().cardInfo.avatarUrl);
                        // Up to 4 pictures use 2 columns, more use 3, and each cell is the grid
                        // width divided by the column count: 5 pictures in a 300 px grid give 3
                        // columns of 100 px.
                        if(selectedPics.size() <= 4) {
                            selectGrid.setNumColumns(2);
                            selectedAdapter.imageSize = selectGrid.getWidth() / 2;
                        }
                        else {
                            selectGrid.setNumColumns(3);
                            selectedAdapter.imageSize = selectGrid.getWidth() / 3;
                        }
                        selectGrid.setVisibility(View.INVISIBLE);
                        selectedAdapter.notifyDataSetChanged();

                        showProgressDialog("");
                        List<Integer> mainUids = new ArrayList<>();
                        // This local JSONArray named users hides the users field for the rest of
                        // this block.
                        JSONArray users = new JSONArray();
                        for(int j = 0; j < selectedUids.size(); j++) {
                            // The own uid is dropped from both the request and selectedUids.
                            // removeAt shifts later entries down, so j-- makes the loop look at
                            // index j again: with uids 7, own, 9, removing own at j=1 moves 9 to
                            // index 1, which is visited next.
                            if (selectedUids.valueAt(j) != CardManager.getInstance().getUid()) {
                                mainUids.add(selectedUids.valueAt(j));
                                try {
                                    JSONObject jo = new JSONObject();
                                    jo.put("recvUserId", selectedUids.valueAt(j));
                                    users.put(jo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else{
                                selectedUids.removeAt(j);
                                j--;
                            }
                        }

                        if(mainUids.size() > 0) {
                            GroupCreateRequest request = new GroupCreateRequest();
                            try {
                                // Names over 15 characters keep their first 15; shorter ones lose
                                // the trailing "、". Nicks "Ann" and "Bo" give "Ann、Bo、", sent as
                                // "Ann、Bo". An empty name makes substring(0, -1) throw, so the
                                // fallback name is used.
                                if (name.length() > 15) {
                                    request.groupName = name.substring(0, 15);
                                } else {
                                    request.groupName = name.substring(0, name.length() - 1);
                                }
                            } catch (Exception e) {
                                request.groupName = "群";
                            }

                            groupName = request.groupName;
                            // The receivers go out as JSON array text, e.g. [{"recvUserId":7}] for
                            // uid 7.
                            request.groupType = inviteCode;
                            request.recvUserIds = users.toString();
                            showProgressDialog("");
                            request.send(new GroupCreateResponse(), new GroupAvatarUploadCallback(this));
                        }
                        else {
                            Toast.makeText(this, getString(R.string.canself), Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(this, getString(R.string.choseInvaUser), Toast.LENGTH_LONG).show();
                    }
                }
                else if(actionType == 1){
                    if(selectedUids.size() > 0) {
                        showProgressDialog("");

                        KickMembersRequest request = new KickMembersRequest();
                        request.groupId = teamId + "";

                        // Each selected uid except the own one becomes {"tickoutUserId": "<uid>"},
                        // with the id as a string, unlike the numeric ids of the create request.
                        for (int i = 0; i < selectedUids.size(); i++) {
                            if (selectedUids.valueAt(i) != CardManager.getInstance().getUid()) {
                                String id = "" + selectedUids.valueAt(i);
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("tickoutUserId", id);
                                    request.tickoutUserIds.put(jo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        request.send(new SendUsersResponse(), new HttpTask.ResponseCallback() {
                            @Override
                            public void onResult(BaseResponse httpResult) {
                                closeProgressDialog();
                                if(httpResult.code == 0){
                                    showToast(getString(R.string.deletefinish));
                                    // On success an event carrying the group id is posted before
                                    // the screen closes.
                                    EventBus.getDefault().post(new SizeHolder(teamId));
                                    finish();
                                }
                                else{
                                    showToast(httpResult.message);
                                }
                            }
                        });
                    }
                    else{
                        Toast.makeText(this, getString(R.string.choseInvaUser), Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    if(selectedUids.size() > 0) {
                        showProgressDialog("");
                        List<Integer> mainUids = new ArrayList<>();
                        // Same removal of the own uid as in create mode, with j-- so that no entry
                        // is skipped.
                        for(int j = 0; j < selectedUids.size(); j++) {
                            if (selectedUids.valueAt(j) != CardManager.getInstance().getUid())
                                mainUids.add(selectedUids.valueAt(j));
                            else{
                                selectedUids.removeAt(j);
                                j--;
                            }
                        }

                        if(mainUids.size() > 0) {
                            SendToUsersRequest request = new SendToUsersRequest();
                            // The list is cleared first, then filled with the remaining uids as
                            // decimal strings.
                            request.recvUserIds.clear();
                            request.groupId = teamId + "";
                            for (int i = 0; i < mainUids.size(); i++) {
                                request.recvUserIds.add("" + mainUids.get(i));
                            }

                            request.send(new SendUsersResponse(), new HttpTask.ResponseCallback() {
                                @Override
                                public void onResult(BaseResponse httpResult) {
                                    closeProgressDialog();
                                    if (httpResult.code == 0) {
                                        finish();
                                    } else {
                                        showToast(httpResult.message);
                                    }
                                }
                            });
                        }
                        else{
                            Toast.makeText(this, getString(R.string.canself), Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(this, getString(R.string.choseInvaUser), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
