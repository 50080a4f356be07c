/*
 * Wires CreateGroupActivity's views to its fields and sends clicks on two of them to
 * onViewClicked. unbind undoes all of it. The constructor looks up each required view in source,
 * casts it and stores it on the target. It also keeps the two clickable views in private fields so
 * unbind can detach their listeners. unbind works only once: it nulls target, so a second call
 * throws.
 */
package com.gardevo.activity.contactslist;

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
 * T lets the same binding serve any subclass of CreateGroupActivity.
 */
public class CreateGroupActivity_ViewBinding<T extends CreateGroupActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the back view.
   */
  private View view2131230782;

  private View view2131231306;

  public CreateGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The view with id search is stored as create; the message names 'create' so a failed lookup
    // points at that field.
    view = Utils.findRequiredView(source, R.id.search, "field 'create' and method 'onViewClicked'");
    target.create = Utils.castView(view, R.id.search, "field 'create'", TextView.class);
    view2131231306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here rather
    // than on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.create = null;
    target.titleLayout = null;
    target.account = null;

    // The anonymous listeners capture target, so detaching them stops the views from holding on to
    // the activity.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131231306.setOnClickListener(null);
    view2131231306 = null;

    this.target = null;
  }
}
