/*
 * Finds the fragment's views by id in the inflated layout and stores them in its fields. Clicks on
 * searchfriend and morefriend go to onViewClicked through DebouncingOnClickListener, which filters
 * rapid repeat clicks. unbind reverses this: it nulls the fields and removes the two click
 * listeners.
 */
package com.gardevo.activity.main.page_main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;
import com.gardevo.widget.HintSideBar;

public class FragmentMyFriend_ViewBinding<T extends FragmentMyFriend> implements Unbinder {
  protected T target;

  /**
   * Keeps the searchfriend view so unbind can detach its click listener; view2131231163 does the
   * same for morefriend.
   */
  private View view2131231330;

  private View view2131231163;

  public FragmentMyFriend_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_userList, "field 'rvUserList'", RecyclerView.class);
    target.hintSideBar = Utils.findRequiredViewAsType(source, R.id.hintSideBar, "field 'hintSideBar'", HintSideBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.searchfriend, "field 'searchfriend' and method 'onViewClicked'");
    target.searchfriend = Utils.castView(view, R.id.searchfriend, "field 'searchfriend'", ImageView.class);
    view2131231330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.morefriend, "field 'morefriend' and method 'onViewClicked'");
    target.morefriend = Utils.castView(view, R.id.morefriend, "field 'morefriend'", ImageView.class);
    view2131231163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", RelativeLayout.class);
    target.reflushView = Utils.findRequiredViewAsType(source, R.id.reflushView, "field 'reflushView'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvUserList = null;
    target.hintSideBar = null;
    target.searchfriend = null;
    target.morefriend = null;
    target.title_bar = null;
    target.reflushView = null;

    view2131231330.setOnClickListener(null);
    view2131231330 = null;
    view2131231163.setOnClickListener(null);
    view2131231163 = null;

    this.target = null;
  }
}
