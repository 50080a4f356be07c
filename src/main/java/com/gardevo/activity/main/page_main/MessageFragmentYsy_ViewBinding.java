/*
 * Binds the message screen's views into the target's fields and connects its two buttons. The
 * constructor looks up each required view in the source view and assigns it to the target. The
 * search and moreMessage buttons also get click listeners that forward to target.onViewClicked.
 * unbind reverses this by clearing the fields and the listeners, and it may run only once.
 */
package com.gardevo.activity.main.page_main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class MessageFragmentYsy_ViewBinding<T extends MessageFragmentYsy> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  protected T target;

  /**
   * The clicked view is kept here so unbind can detach its listener.
   */
  private View view2131231324;

  private View view2131231161;

  public MessageFragmentYsy_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the required view is absent
    // or of another type.
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_msg, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search_msg, "field 'search'", ImageView.class);
    view2131231324 = view;
    // Rapid repeat clicks are suppressed before onViewClicked is reached; the same handler serves
    // both buttons, which can tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreMessage, "field 'moreMessage' and method 'onViewClicked'");
    target.moreMessage = Utils.castView(view, R.id.moreMessage, "field 'moreMessage'", ImageView.class);
    view2131231161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_userList, "field 'rvUserList'", RecyclerView.class);
    target.reflushView = Utils.findRequiredViewAsType(source, R.id.reflushView, "field 'reflushView'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tips = null;
    target.title = null;
    target.search = null;
    target.moreMessage = null;
    target.rvUserList = null;
    target.reflushView = null;

    // The listener is detached before the reference is dropped, so the view no longer holds a
    // callback into the target.
    view2131231324.setOnClickListener(null);
    view2131231324 = null;
    view2131231161.setOnClickListener(null);
    view2131231161 = null;

    this.target = null;
  }
}
