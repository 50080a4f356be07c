/*
 * Shows a vertical RecyclerView of chat rooms filled from three fixed sample entries built in
 * code. onCreateView binds the views, fills the list through initData and hands it to the adapter,
 * and onDestroyView releases the ButterKnife binding.
 */
package com.gardevo.fragment.chatroom;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gardevo.R;
import com.gardevo.adapter.ChatRoomAllAdapter;
import com.gardevo.entity.Contacts;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends Fragment {
    /**
     * Created in onCreateView and released in onDestroyView, so the bound views are valid only
     * while the fragment has a view.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_userList)
    RecyclerView rvUserList;    //聊天室列表
    private LinearLayoutManager manager;
    private ChatRoomAllAdapter adapter;
    private List<Contacts> contactsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room_all, null);
        unbinder = ButterKnife.bind(this, view);
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvUserList.setLayoutManager(manager);
        contactsList = new ArrayList<>();
        adapter = new ChatRoomAllAdapter(getContext());
        // initData runs before setData, so the list already holds its three rooms when the adapter
        // receives it; the notifyDataSetChanged inside initData runs before the adapter is
        // attached to the RecyclerView.
        initData();
        adapter.setData(contactsList);
        rvUserList.setAdapter(adapter);
        return view;
    }

    /**
     * Appends rather than replaces, so a second call on the same list would add the three rooms
     * again.
     */
    public void initData() {
        Contacts user1 = new Contacts("android开发讨论");
        Contacts user2 = new Contacts("吃喝玩乐");
        Contacts user3 = new Contacts("天天向上");
        contactsList.add(user1);
        contactsList.add(user2);
        contactsList.add(user3);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
