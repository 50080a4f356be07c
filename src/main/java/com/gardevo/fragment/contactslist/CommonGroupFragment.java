/*
 * Shows a vertical RecyclerView of ordinary groups built from hard-coded sample rows; onCreateView
 * binds the views, fills the list through initData and hands it to the adapter, and onDestroyView
 * releases the ButterKnife binding.
 */
package com.gardevo.fragment.contactslist;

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
import com.gardevo.adapter.ContactsListAdapter;
import com.gardevo.entity.Contacts;

import java.util.ArrayList;
import java.util.List;

public class CommonGroupFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.rv_userList)
    RecyclerView rvUserList;    //普通群列表
    private LinearLayoutManager manager;
    private ContactsListAdapter adapter;
    private List<Contacts> contactsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_group, null);
        unbinder = ButterKnife.bind(this, view);
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvUserList.setLayoutManager(manager);
        contactsList = new ArrayList<>();
        adapter = new ContactsListAdapter(getContext());
        // initData fills the list before setData hands it over, so the adapter gets all nine rows
        // at once; the notifyDataSetChanged inside initData runs before the adapter is attached.
        initData();
        adapter.setData(contactsList);
        rvUserList.setAdapter(adapter);
        return view;
    }

    /**
     * Builds nine rows: a create-group action row, a created-groups header, three groups, a
     * joined-groups header and three more groups, each with its own view type. The header rows
     * carry a member count of 12, not the number of groups listed under them.
     */
    public void initData() {
        Contacts contacts = new Contacts(getString(R.string.create_common_group), 12);
        contacts.setViewType(4);
        Contacts contacts1 = new Contacts(getString(R.string.mine_create), 12);
        contacts1.setViewType(3);
        Contacts user1 = new Contacts("普通群1", 12);
        user1.setViewType(1);
        Contacts user2 = new Contacts("普通群2", 3);
        user2.setViewType(1);
        Contacts user3 = new Contacts("普通群3", 3);
        user3.setViewType(1);
        Contacts contacts2 = new Contacts(getString(R.string.mine_join), 12);
        contacts2.setViewType(3);
        Contacts user5 = new Contacts("普通群4", 2);
        user5.setViewType(1);
        Contacts user6 = new Contacts("普通群5", 3);
        user6.setViewType(1);
        Contacts user7 = new Contacts("普通群6", 12);
        user7.setViewType(1);
        // The order of the add calls is the row order, so each header must be added before the
        // groups it labels.
        contactsList.add(contacts);
        contactsList.add(contacts1);
        contactsList.add(user1);
        contactsList.add(user2);
        contactsList.add(user3);
        contactsList.add(contacts2);
        contactsList.add(user5);
        contactsList.add(user6);
        contactsList.add(user7);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
