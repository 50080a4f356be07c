/*
 * Wires the friend profile screen's views into an AttributeCardFriendActivity through ButterKnife.
 * The constructor looks up each required view under source and stores it in the matching target
 * field. For the six clickable ones (back, avatar, chat, addDelete, setRemarkName, toZCode), it
 * also keeps the view here and installs a listener that forwards to target.onViewClicked. unbind
 * reverses this: it nulls every target field, detaches the six listeners and drops target, so a
 * second unbind throws.
 */
package com.gardevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class AttributeCardFriendActivity_ViewBinding<T extends AttributeCardFriendActivity> implements Unbinder {
  /**
   * Set once in the constructor and cleared at the end of unbind; null here is how unbind tells
   * that the bindings were already released.
   */
  protected T target;

  /**
   * This field and the five view fields below keep the clickable views only so unbind can remove
   * their listeners; they stay set until unbind.
   */
  private View view2131230782;

  private View view2131230777;

  private View view2131230851;

  private View view2131230761;

  private View view2131231348;

  private View view2131231432;

  /**
   * findRequiredView and its variants throw if source has no view with the given id, so the layout
   * must contain all seventeen views before this runs; the quoted description only feeds the error
   * message.
   */
  public AttributeCardFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230782 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main thread, so a quick double tap reaches onViewClicked once; all six
    // views forward to the same target method and pass along the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler go through findRequiredViewAsType, which finds and casts in
    // one call; no reference is kept here because unbind has no listener to remove from them.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.remarkUser = Utils.findRequiredViewAsType(source, R.id.remarkUser, "field 'remarkUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onViewClicked'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", TextView.class);
    view2131230851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootOrgName = Utils.findRequiredViewAsType(source, R.id.rootOrgName, "field 'rootOrgName'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.friend_set = Utils.findRequiredViewAsType(source, R.id.friend_set, "field 'friend_set'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_delete, "field 'addDelete' and method 'onViewClicked'");
    target.addDelete = Utils.castView(view, R.id.add_delete, "field 'addDelete'", TextView.class);
    view2131230761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // root_layout is taken as a plain View, so no cast check is done for it.
    target.root_layout = Utils.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.call_phone = Utils.findRequiredViewAsType(source, R.id.call_phone, "field 'call_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setRemarkName, "field 'setRemarkName' and method 'onViewClicked'");
    target.setRemarkName = Utils.castView(view, R.id.setRemarkName, "field 'setRemarkName'", RelativeLayout.class);
    view2131231348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toZCode, "field 'toZCode' and method 'onViewClicked'");
    target.toZCode = Utils.castView(view, R.id.toZCode, "field 'toZCode'", ImageView.class);
    view2131231432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userOrgPhoto = Utils.findRequiredViewAsType(source, R.id.userOrgPhoto, "field 'userOrgPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields lets the activity let go of its view references once unbound.
    target.back = null;
    target.avatar = null;
    target.name = null;
    target.account = null;
    target.phoneNum = null;
    target.email = null;
    target.remarkUser = null;
    target.chat = null;
    target.rootOrgName = null;
    target.city = null;
    target.friend_set = null;
    target.addDelete = null;
    target.root_layout = null;
    target.call_phone = null;
    target.setRemarkName = null;
    target.toZCode = null;
    target.userOrgPhoto = null;

    // The anonymous listeners capture target, so each one is removed before the view reference is
    // dropped.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131231348.setOnClickListener(null);
    view2131231348 = null;
    view2131231432.setOnClickListener(null);
    view2131231432 = null;

    // Cleared last, after all fields and listeners, so the guard above only sees null once the
    // binding is fully released.
    this.target = null;
  }
}
