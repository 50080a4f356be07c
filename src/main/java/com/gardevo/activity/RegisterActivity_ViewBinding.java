/*
 * Binds RegisterActivity's four inputs and three clickable views with ButterKnife. register,
 * has_account and see_password each send their clicks to onViewClicked through a debounced
 * listener. unbind nulls every bound field, detaches the listeners and clears the target, so it
 * may run only once.
 */
package com.gardevo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws IllegalStateException.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners from these three views.
   */
  private View registerButtonView;

  private View hasAccountButtonView;

  private View seePasswordButtonView;

  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the layout lacks the id or the view has another type, for
    // example if invite_num is not an EditText.
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.invite_num = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'invite_num'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    registerButtonView = view;
    // Debounced: a second tap before the main thread runs the queued re-enable step is dropped, so
    // a quick double tap on register sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.has_account, "field 'hasAccount' and method 'onViewClicked'");
    target.hasAccount = Utils.castView(view, R.id.has_account, "field 'hasAccount'", TextView.class);
    hasAccountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.see_password, "field 'see_password' and method 'onViewClicked'");
    target.see_password = Utils.castView(view, R.id.see_password, "field 'see_password'", ImageView.class);
    seePasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.account = null;
    target.nick = null;
    target.password = null;
    target.invite_num = null;
    target.register = null;
    target.hasAccount = null;
    target.see_password = null;

    // Removing the listeners releases the anonymous classes, which hold the activity.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    hasAccountButtonView.setOnClickListener(null);
    hasAccountButtonView = null;
    seePasswordButtonView.setOnClickListener(null);
    seePasswordButtonView = null;

    this.target = null;
  }
}
