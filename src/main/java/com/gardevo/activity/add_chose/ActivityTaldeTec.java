/*
 * Top-level contact selection screen whose behavior depends on the shared SelectionManager mode.
 * Mode 111 shows a card-selection title. Mode 112 is a create-team flow with the current contact
 * preselected. Mode 113 is an invite flow with a live count on its right button. onCreate clears
 * the shared selection, then loads the parent organization list into an adapter that has
 * ActivityTaldeTecOrg as its target class. In mode 113 inviteSelected sends the invite, and here
 * it is called when a child screen returns RESULT_OK. A PositionHolder event with position 111
 * closes the screen with RESULT_OK.
 */
package com.gardevo.activity.add_chose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.R;

import app.base.BaseActivity;
import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.model.PositionHolder;
import app.groupSave.GroupSaveRequest;
import app.groupSave.GroupSaveResponse;
import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.org.OrgListParser;
import e.i.f.f0.org.ParentOrgRequest;
import group.send.SendToUsersRequest;
import group.send.SendUsersResponse;
import app.taldetec.TaldeTecClickListener;
import app.taldetec.TaldeTecRefreshListener;
import app.taldetec.CreateTeamClickListener;
import app.taldetec.GroupListLoadCallback;
import app.taldetec.SelectFriendAdapter;
import app.taldetec.SelectionManager;
import app.ui.dialog.ThreeButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTaldeTec extends BaseActivity {
    public RecyclerView recyclerView;
    public SelectFriendAdapter adapter;
    public List<ContactSortKey> members;
    public LinearLayoutManager layoutManager;
    public GroupSaveRequest presenter =new GroupSaveRequest();
    /**
     * Created along with the activity on the main thread. Every message, whatever its content,
     * sends the group save request. On code 0 it shows a success toast and closes, and otherwise
     * it shows the server's message.
     */
    public Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            presenter.send(new GroupSaveResponse(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse baseResponse) {
                    if(baseResponse.code==0){
                        showToast(getString(R.string.create_finish));
                        finish();
                    }else{
                        showToast(baseResponse.message);
                    }
                }
            });
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chose);
        // The selection lives in a singleton shared across screens, so entries left from an
        // earlier visit are cleared first.
        SelectionManager.getInstance().selected.clear();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        recyclerView =(RecyclerView)findViewById(R.id.rv_userList);

        // Modes other than 111, 112 and 113 get no title and no right button.
        if(SelectionManager.getInstance().mode==111){
            setTitleText(getString(R.string.userIdCard));
        }else if(SelectionManager.getInstance().mode==113){
                setTitleText(getString(R.string.invite_to_join));
                // inviteCountText is assigned only in mode 113, so updateInviteCount returns early
                // in every other mode.
                inviteCountText =setRightText(getString(R.string.invatial),new TaldeTecClickListener(this));
        }else if(SelectionManager.getInstance().mode==112){
            setTitleText(getString(R.string.createChatFroTeam));
            setRightText(getString(R.string.create_group),new CreateTeamClickListener(this));
        }

        // In mode 112 the current contact, if there is one, is preselected and keyed by its count.
        if(SelectionManager.getInstance().mode==112){
            SelectionManager manager = SelectionManager.getInstance();
            if(manager.current != null){
                manager.selected.put(manager.current.count, manager.current);
            }

        }

        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        members =new ArrayList<>();
        adapter =new SelectFriendAdapter(this,(ArrayList<ContactSortKey>) members);
        adapter.targetClass =ActivityTaldeTecOrg.class;
        recyclerView.setAdapter(adapter);
        // A zero change duration makes updated rows redraw at once, without the default
        // cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // No parentOrgCode is set here, while ActivityTaldeTecOrg sets it from its "code" extra.
        ParentOrgRequest orgRequest =new ParentOrgRequest();
        orgRequest.send(new OrgListParser(), new GroupListLoadCallback(this));
        adapter.listener = new TaldeTecRefreshListener(this);
    }
    public TextView titleText;
    public ThreeButtonDialog dialog;
    public EditText searchEdit;
    public List<FriendProfile> friends;
    public TextView inviteCountText;
    /**
     * With 3 contacts selected, the button shows the invatial string followed by " (3)", and with
     * none it shows the plain string.
     */
    public void updateInviteCount(){
        int count = SelectionManager.getInstance().getSelectedCount();
        if(inviteCountText == null)return;
        if(count >0){
            inviteCountText.setText(getString(R.string.invatial)+" ("+SelectionManager.getInstance().getSelectedCount()+")");
        }else{
            inviteCountText.setText(getString(R.string.invatial));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Collects the count of every selected contact except the signed-in user's own uid. For
     * example, selecting 5, 7 and 9 while the own uid is 7 sends ["5","9"].
     */
    public void inviteSelected(){
        ArrayList<Integer> selected = new ArrayList<>();
        Iterator<ContactSortKey> it = SelectionManager.getInstance().selected.values().iterator();
        while (it.hasNext()){
            ContactSortKey key = it.next();
            System.out.println("Value = " + key.count);
             if(key.count != CardManager.getInstance().getUid()){
                 selected.add(key.count);
             }
        }

        // If nothing is left after filtering, whether the selection was empty or held only
        // oneself, a long toast is shown and no request is sent.
        if(selected.size() > 0) {
            showProgressDialog("");
            SendToUsersRequest request = new SendToUsersRequest();
            // The receiver list is emptied before it is filled, and the group id comes from the
            // shared selection's keyword.
            request.recvUserIds.clear();
            request.groupId =SelectionManager.getInstance().keyword;
            for (int i = 0; i < selected.size(); i++) {
                request.recvUserIds.add(selected.get(i)+"");
            }
            request.send(new SendUsersResponse(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse baseResponse) {
                    // The progress dialog closes before the result is checked, on success and
                    // failure alike, and only code 0 closes the screen.
                    closeProgressDialog();
                    if (baseResponse.code == 0) {
                    finish();
                    } else {
                        showToast(baseResponse.message);
                    }
                }
            });
        }else{
            Toast.makeText(this,getString(R.string.pleansSelectUser),Toast.LENGTH_LONG).show();
        }

    }
   public List<ContactSortKey> selectedList = new ArrayList<>();
   public List<ContactSortKey> otherList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed child screen in mode 113 triggers the invite from
        // here.
        if(requestCode==adapter.requestCode&&resultCode == RESULT_OK){
            // In other modes a confirmed child result is ignored here.
            if(SelectionManager.getInstance().mode==113){
                inviteSelected();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        if(SelectionManager.getInstance().mode==113){
            updateInviteCount();
        }
    }
    @Subscribe
    public void recFinish(PositionHolder holder){
        if(holder.position==111){
               setResult(RESULT_OK);
                finish();
        }
    }
}
