/*
 * Binds the list and back views of an ActivityInviteDetail from a source view and routes back
 * clicks to onViewClicked, which finishes the activity. Utils throws in the constructor if a
 * required view id is missing. unbind clears the fields and the click listener and works only
 * once; a second call throws IllegalStateException.
 */
package com.gardevo.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class ActivityInviteDetail_ViewBinding<T extends ActivityInviteDetail> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View backView;

  public ActivityInviteDetail_ViewBinding(final T target, View source) {
    this.target = target;

    target.rv_userList_order_friend = Utils.findRequiredViewAsType(source, R.id.rv_userList_order_friend, "field 'rv_userList_order_friend'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_userList_order_friend = null;
    target.back = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
