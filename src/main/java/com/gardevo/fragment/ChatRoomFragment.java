/*
 * Shows a two-tab chat room screen: a ViewPager with two pages titled from string resources,
 * linked to a TabLayout, plus search and more buttons. ButterKnife.bind runs
 * ChatRoomFragment_ViewBinding, which fills the package-private view fields and routes clicks on
 * search and more to onViewClicked, so those fields can only be used between onCreateView and
 * onDestroyView. The more button lazily builds one PopupMenu, reuses it on later clicks and drops
 * it when the view is destroyed. Each menu item opens an activity with its own string "type"
 * extra.
 */
package com.gardevo.fragment;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gardevo.R;
import com.gardevo.activity.SelectFriendActivity;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.activity.search.SearchActivity;
import com.gardevo.fragment.chatroom.AllFragment;

/**
 * 聊天室界面
 */

public class ChatRoomFragment extends Fragment {


    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it, which nulls the view fields
     * and removes the click listeners.
     */
    Unbinder unbinder;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView search;
    ImageView more;
    /**
     * Created on the first tap of more and kept until onDestroyView, so the menu is inflated and
     * its listener attached once per view.
     */
    private PopupMenu popupMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room, null);
        // Must run before any view field is read, because it assigns tabLayout, viewPager, search
        // and more.
        unbinder = ButterKnife.bind(this, view);

        // The child fragment manager makes the page fragments belong to this fragment, so they are
        // torn down with it.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            // The titles are read when the adapter is built, while the fragment is attached; the
            // array length fixes the page count at two.
            private String[] mTitles = new String[]{getString(R.string.all), getString(R.string.mine_create)};

            @Override
            public Fragment getItem(int position) {
                // Both positions produce a new AllFragment; FragmentPagerAdapter calls getItem
                // only when it holds no fragment for that position.
                Fragment fragment = null;
                if (position == 1) {
                    fragment = new AllFragment();
                } else {
                    fragment = new AllFragment();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return this.mTitles[position];
            }
        });

        // Runs after setAdapter, so the TabLayout builds one tab per adapter page from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }


    /**
     * Called by the debouncing click listeners on search and more; any other id matches no case
     * and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(searchIntent);
                break;
            case R.id.more:
                // Built once and anchored to the view of the first click; later clicks only show
                // it again.
                if (popupMenu == null) {
                    popupMenu = new PopupMenu(getContext(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                    //监听事件
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Intent intent;
                            // The branches differ only in the target activity and the type extra;
                            // an unmatched item does nothing.
                            switch (item.getItemId()) {
                                case R.id.add_friend:
                                    intent = new Intent(getContext(), AddFriendOrGroupActivity.class);
                                    intent.putExtra("type", "friend");
                                    getContext().startActivity(intent);
                                    break;
                                case R.id.add_group:
                                    intent = new Intent(getContext(), AddFriendOrGroupActivity.class);
                                    intent.putExtra("type", "group");
                                    getContext().startActivity(intent);
                                    break;
                                case R.id.create_common_group:
                                    intent = new Intent(getContext(), SelectFriendActivity.class);
                                    intent.putExtra("type", "common");
                                    getContext().startActivity(intent);
                                    break;
                                case R.id.create_advanced_group:
                                    intent = new Intent(getContext(), SelectFriendActivity.class);
                                    intent.putExtra("type", "advanced");
                                    getContext().startActivity(intent);
                                    break;
                            }
                            // Returning false reports the click as not consumed by this listener.
                            return false;
                        }
                    });
                }
                popupMenu.show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and detaches the listeners; a second unbind on the same binding
        // throws IllegalStateException.
        unbinder.unbind();
        // Cleared so that a recreated view builds a fresh PopupMenu anchored to its own more
        // button, not the destroyed one.
        popupMenu = null;
    }
}
