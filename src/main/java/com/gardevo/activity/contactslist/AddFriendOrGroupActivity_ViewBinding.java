/*
 * Connects AddFriendOrGroupActivity's views to its fields and click handler. The constructor looks
 * up each required view by id in the source view, casts it to the field's type and assigns it
 * straight into the target. For six views it also installs a debouncing click listener that
 * forwards to target.onViewClicked. unbind reverses this by nulling the target's fields, detaching
 * those listeners and dropping the target, so a second call fails.
 */
package com.gardevo.activity.contactslist;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

/**
 * The type bound lets this binder serve AddFriendOrGroupActivity and its subclasses, since it only
 * touches fields declared there.
 */
public class AddFriendOrGroupActivity_ViewBinding<T extends AddFriendOrGroupActivity> implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View backView;

  private View searchView;

  private View seePasswordView;

  private View seePasswordView2;

  private View seePasswordView3;

  private View toSelectFriendView;

  @UiThread
  public AddFriendOrGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so
    // rapid taps produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title, title layout and the three inputs get no listener, so only the field is assigned.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.account2 = Utils.findRequiredViewAsType(source, R.id.account2, "field 'account2'", EditText.class);
    target.account3 = Utils.findRequiredViewAsType(source, R.id.account3, "field 'account3'", EditText.class);
    view = Utils.findRequiredView(source, R.id.see_password, "field 'seePassword' and method 'onViewClicked'");
    target.seePassword = Utils.castView(view, R.id.see_password, "field 'seePassword'", ImageView.class);
    seePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.see_password2, "field 'seePassword2' and method 'onViewClicked'");
    target.seePassword2 = Utils.castView(view, R.id.see_password2, "field 'seePassword2'", ImageView.class);
    seePasswordView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.see_password3, "field 'seePassword3' and method 'onViewClicked'");
    target.seePassword3 = Utils.castView(view, R.id.see_password3, "field 'seePassword3'", ImageView.class);
    seePasswordView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_select_friend, "field 'to_select_friend' and method 'onViewClicked'");
    target.to_select_friend = Utils.castView(view, R.id.to_select_friend, "field 'to_select_friend'", TextView.class);
    toSelectFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.search = null;
    target.titleLayout = null;
    target.account = null;
    target.account2 = null;
    target.account3 = null;
    target.seePassword = null;
    target.seePassword2 = null;
    target.seePassword3 = null;
    target.to_select_friend = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    seePasswordView.setOnClickListener(null);
    seePasswordView = null;
    seePasswordView2.setOnClickListener(null);
    seePasswordView2 = null;
    seePasswordView3.setOnClickListener(null);
    seePasswordView3 = null;
    toSelectFriendView.setOnClickListener(null);
    toSelectFriendView = null;

    this.target = null;
  }
}
