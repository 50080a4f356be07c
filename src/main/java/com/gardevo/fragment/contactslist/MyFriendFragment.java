/*
 * Shows the user's friends as a lettered contact list with a side index bar, and keeps it current
 * from PIM SDK callbacks. onCreateView binds the views, gives the adapter contactsList and
 * registers the fragment as the PIMManager listener. onResume then calls initData, which fetches
 * and sorts friends, builds letter-header rows and friend rows, and puts action rows first
 * according to privilege. recResult handles SDK events by editing contactsList in place or by
 * posting to a Handler that rebuilds the list or refreshes one row. onDestroyView unbinds the
 * views and removes the listener.
 */
package com.gardevo.fragment.contactslist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMGetRequestListResult;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.friend.FriendOperateResult;
import com.taldalia.sdk.friend.FriendProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.adapter.ContactsListAdapter;
import com.gardevo.application.PJIMApplication;
import com.gardevo.entity.Contacts;
import com.gardevo.fragment.FragmentBase;
import com.gardevo.utils.ChineseInital;
import com.gardevo.utils.ListComparator;
import com.gardevo.utils.TooPoint;
import com.gardevo.widget.HintSideBar;
import com.gardevo.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFriendFragment extends FragmentBase implements SideBar.OnChooseLetterChangedListener, PIMListener{


    Unbinder unbinder;
    RecyclerView rvUserList;
    HintSideBar hintSideBar;
    private LinearLayoutManager manager;
    /**
     * Raw friend profiles, cleared and refilled by each initData call and read only there.
     */
    private List<FriendProfile> friendData = new ArrayList<>();
    /**
     * Rows given to the adapter: letter headers (view type 2), friend rows, and action rows (types
     * 6 and 8). It is created in onCreateView, so initData and recResult must not run before that.
     */
    private List<Contacts> contactsList;
    private ContactsListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_friend, null);
        // Fills rvUserList and hintSideBar through the binding class; they are null until this
        // returns, so the side bar and layout manager setup has to come after it.
        unbinder = ButterKnife.bind(this, view);

        hintSideBar.setOnChooseLetterChangedListener(this);
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvUserList.setLayoutManager(manager);
        contactsList = new ArrayList<>();

        adapter = new ContactsListAdapter(getContext());
        adapter.setData(contactsList);
        rvUserList.setAdapter(adapter);
        // Registered only once the adapter and contactsList exist, because recResult uses both;
        // onDestroyView removes it again.
        PIMManager.getInstance().setListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole list is rebuilt from the friend service every time the fragment resumes.
        initData();
    }

    public void initData(){
        friendData.clear();
        contactsList.clear();
        // friendData is handed to GetList to be filled before it is sorted below.
        PIMManager.getInstance().getFriendService().GetList(friendData);
        PIMManager.getInstance().getFriendService().GetRequestList();
        // A header is added only when the letter changes, so each letter gets a single header only
        // if this sort keeps friends with the same letter together.
        Collections.sort(friendData, new ListComparator(false));

        // Starts at 65 ('A'). Codes 65-90 are lowered below, so no value can equal it, and the
        // first friend always opens a section.
        char lastChar = 65;
        for(int i = 0; i < friendData.size(); i++){
            try {
                // If one friend throws, the exception is printed, that friend's row may be
                // missing, and the loop moves on to the next friend.
                FriendProfile user = friendData.get(i);
                String nick = user.nick;
                // The first non-empty value of nick, alias and name, else "z", only picks the
                // section letter; the row itself shows user.nick.
                if(TextUtils.isEmpty(nick)) nick = user.alias;
                if(TextUtils.isEmpty(nick)) nick = user.name;
                if(TextUtils.isEmpty(nick)) nick = "z";

                int char_temp = ChineseInital.getFirstLetter(nick).charAt(0);
                // Uppercase A-Z is shifted by 32 to lowercase: a first letter of 'B' (66) becomes
                // 98 ('b'), so 'B' and 'b' share one header.
                if(char_temp >= 65 && char_temp <= 90) char_temp += 32;
                if(char_temp != lastChar){
                    lastChar = (char) (char_temp);
                    Contacts contacts = new Contacts(lastChar+"");
                    contacts.setViewType(2);//加下标
                    contactsList.add(contacts);
                }

                Contacts contacts = new Contacts(user.nick);
                contacts.setId(user.uid);
                contacts.setPic(user.image);
                contacts.description = "ID:"+user.uid;
                contactsList.add(contacts);
            }catch (Exception e){e.printStackTrace();}
        }

        // Privilege 0 adds no action rows. Privilege 1 puts a new-friend row (type 8) at index 0.
        // Any other value puts an add-friend row (type 6) at 0 and the new-friend row at 1, ahead
        // of every header.
        if(PJIMApplication.userInfo.privilege != 0) {
            if(PJIMApplication.userInfo.privilege == 1){
                Contacts contacts = new Contacts("新朋友");
                contacts.setViewType(8);
                contactsList.add(0, contacts);
            }else {
                Contacts contacts = new Contacts(getString(R.string.add_friend));
                contacts.setViewType(6);
                contactsList.add(0, contacts);
                Contacts contacts1 = new Contacts("新朋友");
                contacts1.setViewType(8);
                contactsList.add(1, contacts1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a second unbind throws, so this must run once for each
        // onCreateView.
        unbinder.unbind();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onChooseLetterChanged(String s, float y) {
        // getFirstPositionByChar gives -1 when no row matches this letter. Otherwise that row is
        // scrolled to the top with zero offset.
        int index = adapter.getFirstPositionByChar(s.charAt(0));
        if (index == -1) return;
        manager.scrollToPositionWithOffset(index, 0);
    }

    @Override
    public void onNoChooseLetter() {
        Log.i("znh", "onNoChooseLetter");
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so posted updates run there.
     * what 0 flags a pending friend notice and redraws row 1, what 1 rebuilds the list through
     * initData, and other codes do nothing.
     */
    private Handler hanlderUpFriendList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                TooPoint.getInstance().setHaNewFriendMsg(true);
                adapter.notifyItemChanged(1);
            } else if (msg.what == 1) {
                initData();
            }
        }
    };
    /**
     * Dispatches on typeId and ignores ids it does not list. Types 12 and 34 (34 only with code
     * 200 and a non-empty list) post 0. Types 29, 36 and 37 post 1. Types 1 and 49 call initData
     * directly on the calling thread.
     */
    @Override
    public void recResult(int typeId, BaseResult baseResult) {
        //接收离线文件
        if (typeId == 6) {
            OfflineFileTransResult offlineResult = (OfflineFileTransResult) baseResult;

            if (offlineResult != null && offlineResult.code == 200 && offlineResult.status == 200) {

                // Only a finished download, where progress has reached fileSize, is applied. The
                // first row whose pic equals "loading" plus reqId gets the returned path; for
                // example, reqId 7 matches pic "loading7".
                if (offlineResult.fileSize <= offlineResult.progress) {
                    String file = "loading" + offlineResult.reqId;
                    LogUtil.i("znh", "down finish file="+file);
                    if(null == contactsList) return;
                    for (int i = 0; i < contactsList.size(); i++) {

                        if (!TextUtils.isEmpty(contactsList.get(i).getPic()) && file.equals(contactsList.get(i).getPic())) {
                            LogUtil.i("znh", "down finish path= "+i+"   "+offlineResult.return_path);
                            contactsList.get(i).setPic(offlineResult.return_path);
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }else if (typeId == 12) {//申请好友
            hanlderUpFriendList.sendEmptyMessage(0);
        } else if (typeId == 28) { //删除好友
            for (int i = 0; i < contactsList.size(); i++) {
                // Removes only the first row whose id equals the event's reqId, then stops.
                if (contactsList.get(i).getId() == baseResult.reqId) {
                    contactsList.remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (typeId == 37) {//取消好友
            hanlderUpFriendList.sendEmptyMessage(1);
        } else if (typeId == 29){ //被加为好友
            PIMManager.getInstance().getFriendService().GetRequestList();
            hanlderUpFriendList.sendEmptyMessage(1);
        } else if (typeId == 36){
            hanlderUpFriendList.sendEmptyMessage(1);
        } else if (typeId == 34){//有好友请求
            PIMGetRequestListResult result = (PIMGetRequestListResult) baseResult;
            if(result.code == 200 && result.list.size() > 0) hanlderUpFriendList.sendEmptyMessage(0);
        }else if (typeId == 49 || typeId == 1) {
            initData();
        } else if(typeId == 38) {
            FriendOperateResult result = (FriendOperateResult) baseResult;
            LogUtil.i("znh_delete", "---"+result.reqId);

            for (int i = 0; i < contactsList.size(); i++) {
                // Matches on PJIMApplication.deleteId, not on the result's reqId, which is only
                // logged; only the first matching row is removed.
                if (contactsList.get(i).getId() == PJIMApplication.deleteId) {
                    contactsList.remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
