/*
 * Lets the user tick people in a list and send them an invitation for the tribe id passed in the
 * intent extra "tid". On creation the activity registers itself as the PIMManager listener, which
 * onDestroy removes again. It fires a GroupMembersRequest whose reply goes to an
 * InviteSearchHandler built with this activity. It shows searchResults through an inline adapter
 * that records ticks in selectedUids. The right title button turns those ticks into a
 * SendToUsersRequest, leaving out the current user's own uid. recResult reacts to two listener
 * event codes: finished offline file transfers update a row's picture, and member-add results post
 * a StateHolder on EventBus and close the screen.
 */
package com.gardevo.activity.invite;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeMemOperateResult;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.user.SearchUserInfo;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.widget.CircleImageView;

import app.base.BaseActivity2;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.invite.search.InviteSearchHandler;
import app.model.StateHolder;
import app.spi.groupmembers.GroupMembersRequest;
import app.spi.groupmembers.GroupMembersResponse;
import api.base.BaseResponse;
import api.base.HttpTask;
import group.send.SendToUsersRequest;
import group.send.SendUsersResponse;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;

public class ActivityInvite extends BaseActivity2 implements PIMListener, View.OnClickListener {
    /**
     * Rows bound by the adapter, one per position; recResult also rewrites a row's picture path in
     * place and refreshes just that item.
     */
    public List<SearchUserInfo> searchResults = new ArrayList<>();
    /**
     * Read from the "tid" extra, defaulting to 0 when absent; sent as the request's groupId string
     * and posted inside the StateHolder.
     */
    public int tribeId;

    public ImageView backButton;
    public TextView titleView;
    public TextView rightTitleView;
    public RecyclerView memberRecycler;

    /**
     * Keys are adapter positions and values are uids, so a position is present only while its row
     * is ticked; binding reads the tick state back from key presence.
     */
    public SparseIntArray selectedUids=new SparseIntArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);

        // Paired with removeListener in onDestroy so the singleton manager stops calling back into
        // this activity once it is gone.
        PIMManager.getInstance().setListener(this);
        tribeId = getIntent().getIntExtra("tid", 0);

        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        rightTitleView = findViewById(R.id.title_right);
        memberRecycler = findViewById(R.id.member_recycler);

        backButton.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);

        titleView.setText(getString(R.string.chose));
        rightTitleView.setText(getString(R.string.invatial));
        rightTitleView.setVisibility(View.VISIBLE);

        // The reply to this request is handed to an InviteSearchHandler that holds this activity.
        new GroupMembersRequest().send(new GroupMembersResponse(), new InviteSearchHandler(this));


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        memberRecycler.setLayoutManager(layoutManager);
        // The adapter field is initialised when the activity object is constructed, so it is
        // already non-null here.
        memberRecycler.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                if (selectedUids.size()>0){
                    showProgressDialog("");
                    ArrayList<Integer>ids=new ArrayList<>();
                    // The current user cannot invite themselves
                    for (int i=0;i<selectedUids.size();i++){
                        if (selectedUids.valueAt(i)!=CardManager.getInstance().getUid()){
                            ids.add(selectedUids.valueAt(i));
                        }else {
                            // removeAt shifts later entries down one index, so i-- makes the loop
                            // re-check the same index. Example: entries {0→5, 1→self, 2→7}; at i=1
                            // self is removed, 7 moves to index 1, and the next pass reads it.
                            selectedUids.removeAt(i);
                            i--;
                        }
                    }
                    // ids is empty when the only ticked row was the current user, who has just
                    // been dropped from selectedUids.
                    if (ids.size()>0){
                        SendToUsersRequest sendUsersRequest=new SendToUsersRequest();
                        sendUsersRequest.recvUserIds.clear();
                        // Ids go over the wire as decimal strings; a tribe id of 42 becomes "42",
                        // and each uid is converted the same way below.
                        String groupId=tribeId+"";
                        sendUsersRequest.groupId=groupId;
                        for (int i=0;i<ids.size();i++){
                            sendUsersRequest.recvUserIds.add(ids.get(i)+"");
                        }

                        sendUsersRequest.send(new SendUsersResponse(), new HttpTask.ResponseCallback() {
                            @Override
                            public void onResult(BaseResponse response) {
                                // The progress dialog is closed for every reply; code 0 ends the
                                // screen, and any other code shows the server's message.
                                closeProgressDialog();
                                if (response.code==0) {
                                    finish();
                                }else {
                                    showToast(response.message);
                                }
                            }
                        });
                    }else {
                        Toast.makeText(this, getString(R.string.canself), Toast.LENGTH_LONG).show();
                    }



                }else {
                    Toast.makeText(this, getString(R.string.choseInvaUser), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Dispatches on the listener's event code; results for other codes are ignored.
     */
    @Override
    public void recResult(int groupId, BaseResult result) {
        // 6: offline file transfer progress
        if (groupId == 6) {
            OfflineFileTransResult res = (OfflineFileTransResult) result;
            // Acts only when both code and status are 200 and progress has reached the file size.
            // For example, fileSize 1000 with progress 1000 passes, while progress 600 does
            // nothing.
            if (res != null && res.code == 200 && res.status == 200 && res.fileSize <= res.progress) {
                // A row whose picture is still the placeholder "loading" plus reqId (for example
                // "loading17" for reqId 17) gets the returned path. Only the first match is
                // updated, then the method returns.
                String tag = new StringBuilder("loading").append(res.reqId).toString();
                for (int i = 0; i < searchResults.size(); i++) {
                    if (!TextUtils.isEmpty(searchResults.get(i).getPic()) && tag.equals(searchResults.get(i).getPic())) {
                        searchResults.get(i).setPic(res.return_path);
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        // 32: result of adding members to the tribe
        }else if (groupId== 32){

            PIMTribeMemOperateResult pro=(PIMTribeMemOperateResult)result;
            // The dialog is closed even when the cast yields null.
            closeProgressDialog();
            LogUtil.i("jdoe_addGroup","OnAddMemberResult");
            // On code 200, tribeId and pro.tid are passed on in a StateHolder before the screen
            // closes.
            if (pro != null && 200 == pro.code) {
                EventBus.getDefault().post(new StateHolder(tribeId, true,pro.tid));
                finish();
            } else if (pro != null) {
                Toast.makeText(this, pro.msg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Anonymous adapter over searchResults. Every binding reads its row by the bound position and
     * keys the selection by that same position.
     */
    public RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View holder = LayoutInflater.from(ActivityInvite.this).inflate(R.layout.item_search_result, null);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created; its
            // toString only delegates.
            return new RecyclerView.ViewHolder(holder) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            CircleImageView avatar = (CircleImageView) holder.itemView.findViewById(R.id.avatar);
            TextView account = (TextView) holder.itemView.findViewById(R.id.account);
            TextView nick = (TextView) holder.itemView.findViewById(R.id.nick);
            final CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.selected);

            account.setVisibility(View.GONE);
            nick.setText(searchResults.get(position).nick);
            // A recycled view still carries the listener from the position it showed before.
            // Clearing it first stops setChecked from editing selectedUids for that old position.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selectedUids.indexOfKey(position) >= 0);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        // Stores the row's uid under its position; unticking deletes the key.
                        selectedUids.put(position,searchResults.get(position).getUid());
                    }else {
                        selectedUids.delete(position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setChecked fires the listener set above, which already updates selectedUids.
                    // The lines that follow repeat the same put or delete, which leaves the same
                    // result.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()){
                        selectedUids.put(position,searchResults.get(position).getUid());
                    }else {
                        selectedUids.delete(position);
                    }
                }
            });


            // Loads a thumbnail URL built from the row's picture path; default_man is shown until
            // the load finishes.
            RequestBuilder request=Glide.with(ActivityInvite.this)
                    .load(ServerUrls.buildThumbUrl(searchResults.get(position).getPic()))
                    .placeholder(R.mipmap.default_man);
                    request.into(avatar);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list by reporting zero rows.
            return searchResults != null ? searchResults.size() : 0;
        }
    };


}
