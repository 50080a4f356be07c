/*
 * Connects a ContactsListFragment to its inflated layout. The constructor looks up seven required
 * views and stores them in the fragment's fields. It gives search and more a debouncing click
 * listener that calls onViewClicked, and binds the page title and the two badge views as plain
 * fields. unbind undoes all of this exactly once, clearing the fields, then the two listeners,
 * then the target.
 */
package com.gardevo.fragment;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class ContactsListFragment_ViewBinding<T extends ContactsListFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as a sign it already ran.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the search view.
   */
  private View view2131231306;

  /**
   * Kept so that unbind can remove the click listener from the more view.
   */
  private View view2131231160;

  public ContactsListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the string names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    view2131231306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", ImageView.class);
    view2131231160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views get no listener, so unbind only nulls their fields.
    target.title_contacts_list_page = Utils.findRequiredViewAsType(source, R.id.title_contacts_list_page, "field 'title_contacts_list_page'", TextView.class);
    target.red_point_title_1 = Utils.findRequiredViewAsType(source, R.id.red_point_title_1, "field 'red_point_title_1'", TextView.class);
    target.red_point_title_2 = Utils.findRequiredViewAsType(source, R.id.red_point_title_2, "field 'red_point_title_2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.search = null;
    target.more = null;
    target.title_contacts_list_page = null;
    // reflusTitleRed checks this field for null, so clearing it here makes later badge refreshes
    // return early.
    target.red_point_title_1 = null;
    target.red_point_title_2 = null;

    view2131231306.setOnClickListener(null);
    view2131231306 = null;
    view2131231160.setOnClickListener(null);
    view2131231160 = null;

    // Cleared last, so a repeated unbind reaches the IllegalStateException check above.
    this.target = null;
  }
}
