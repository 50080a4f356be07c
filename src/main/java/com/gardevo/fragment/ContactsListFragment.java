/*
 * Shows a contacts screen whose two tabs page between MyFriendFragment and AdvancedGroupFragment,
 * with search and more buttons and two badge views by the tab titles. Page fragments are recorded
 * in list as getItem creates them, and both a page selection and this fragment's own onResume call
 * onResume on a recorded fragment. Each onResume also registers a TooPoint callback and sets the
 * badges from TooPoint's new-friend and new-group flags. The more button is shown only when the
 * user's privilege is 3 or 4; it opens a PopupMenu that is built once per view and dropped in
 * onDestroyView.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gardevo.R;
import com.gardevo.activity.SelectFriendActivity;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.activity.search.SearchActivity;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.application.PJIMApplication;
import com.gardevo.fragment.contactslist.AdvancedGroupFragment;
import com.gardevo.fragment.contactslist.MyFriendFragment;
import com.gardevo.utils.TooPoint;
import com.gardevo.widget.PopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录界面
 */

public class ContactsListFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView search;
    ImageView more;
    /**
     * Returned by ButterKnife.bind and unbound in onDestroyView, which nulls every bound view
     * field, the badge views included.
     */
    Unbinder unbinder;

    /**
     * Created on the first tap of more and cleared in onDestroyView, so each view inflates the
     * menu once.
     */
    private PopupMenu popupMenu;
    /**
     * Built on the first showPopWindown call and reused; unlike popupMenu, onDestroyView does not
     * clear it.
     */
    private PopWindow popTitleSelect;
    private TextView add_friend;
    private TextView createGroup;
    TextView title_contacts_list_page;
    /**
     * Badges set by reflusTitleRed: this one follows TooPoint's new-friend flag and
     * red_point_title_2 its new-group flag.
     */
    TextView red_point_title_1;
    TextView red_point_title_2;

    /**
     * Holds page fragments in the order getItem created them; every lookup checks its size first,
     * because a page may not exist yet.
     */
    private List<Fragment> list = new ArrayList<>();

    boolean isResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root; the fragment system attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_contacts_list, null);
        // Must run before any view field is read; it assigns the tabs, pager, buttons, title and
        // both badges.
        unbinder = ButterKnife.bind(this, view);
        // The child fragment manager makes the page fragments belong to this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            // Two titles, so getCount returns 2 and positions run 0 and 1.
            private String[] mTitles = new String[]{"我的好友", "我的群聊"};

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 0) {
                    fragment = new MyFriendFragment();
                    // Recorded so that onResume and onPageSelected can resume this page later;
                    // getItem runs only when the adapter finds no existing fragment for the
                    // position.
                    list.add(fragment);
                } else if (position == 1) {
                    fragment = new AdvancedGroupFragment();
                    list.add(fragment);
                } else {
                    // Reached only if getCount grows beyond the two titles; this fragment is
                    // returned without being recorded in list.
                    fragment = new MyFriendFragment();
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
        // Only onPageSelected does anything; the scroll callbacks are empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Compares list size with the current item, then reads the selected position; for
                // example, with two fragments recorded and position 1, it resumes list.get(1).
                if (list != null && viewPager != null && list.size() > viewPager.getCurrentItem()) {
                    // Calls the page fragment's onResume directly, outside its lifecycle, so the
                    // newly shown page runs that code again.
                    list.get(position).onResume();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter, so the tabs are built from the adapter's two titles.
        tabLayout.setupWithViewPager(viewPager);

        // The privilege is read only here, so the visibility of more changes only when the view is
        // created again.
        if (PJIMApplication.userInfo.privilege == 3 || PJIMApplication.userInfo.privilege == 4) {
            more.setVisibility(View.VISIBLE);
        } else {
            more.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes the page now shown, with the same size guard as onPageSelected; if no page has
        // been recorded yet, nothing is called.
        if (list != null && viewPager != null && list.size() > viewPager.getCurrentItem()) {
            list.get(viewPager.getCurrentItem()).onResume();
        }

        // Registers a callback on every resume, and that callback redraws the badges whenever
        // TooPoint reports a new message.
        TooPoint.getInstance().setGroupParentAuth(new TooPoint.MainHasNewMsg() {
            @Override
            public void hasMsg() {
                reflusTitleRed();
            }
        });

        // Refreshes now as well, so the badges match TooPoint's flags as soon as the fragment
        // resumes rather than waiting for a callback.
        reflusTitleRed();

    }


    /**
     * Shows each badge when its TooPoint flag is set and hides it otherwise; any exception is
     * printed and not rethrown.
     */
    private void reflusTitleRed()
    {
        try {
            // The bound views are null after onDestroyView unbinds them, so a TooPoint callback
            // that arrives then returns here without touching them.
            if(red_point_title_1==null)
            {
                return;
            }

            if (TooPoint.getInstance().isHaNewFriendMsg()) {
                red_point_title_1.setVisibility(View.VISIBLE);
            } else {
                red_point_title_1.setVisibility(View.GONE);
            }

            if (TooPoint.getInstance().isHaNewGroupMsg()) {
                red_point_title_2.setVisibility(View.VISIBLE);
            } else {
                red_point_title_2.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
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
                            // Friend opens ActivitySearchFriend, group and common group open
                            // AddFriendOrGroupActivity, and advanced opens SelectFriendActivity,
                            // each with a type extra; an unmatched item does nothing.
                            switch (item.getItemId()) {
                                case R.id.add_friend:
                                    intent = new Intent(getContext(), ActivitySearchFriend.class);
                                    intent.putExtra("type", "friend");
                                    getContext().startActivity(intent);
                                    break;
                                case R.id.add_group:
                                    intent = new Intent(getContext(), AddFriendOrGroupActivity.class);
                                    intent.putExtra("type", "group");
                                    getContext().startActivity(intent);
                                    break;
                                case R.id.create_common_group:
                                    intent = new Intent(getContext(), AddFriendOrGroupActivity.class);
                                    intent.putExtra("type", 3);
                                    startActivity(intent);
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
        // Cleared so that a recreated view builds a new PopupMenu anchored to its own more button.
        popupMenu = null;
    }

    /**
     * Builds the PopWindow from pop_title_select on the first call, then calls showAsDropDown with
     * the given view on each call.
     */
    public void showPopWindown(View view) {
        if (popTitleSelect == null) {
            popTitleSelect = new PopWindow(getContext(), R.layout.pop_title_select);
            // add_friend and createGroup are looked up only once, when the window is first built.
            add_friend = (TextView) popTitleSelect.getView().findViewById(R.id.add_friend);
            createGroup = (TextView) popTitleSelect.getView().findViewById(R.id.createGroup);
            add_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        popTitleSelect.showAsDropDown(view);
    }

    public void initData() {
    }
}
