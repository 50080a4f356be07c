/*
 * Binds MyDetailEditActivity's views with ButterKnife. The constructor looks up each required view
 * by id into the target's fields and routes clicks on back and save to onViewClicked; unbind
 * reverses all of it.
 */
package com.gardevo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class MyDetailEditActivity_ViewBinding<T extends MyDetailEditActivity> implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which makes a second unbind throw.
   */
  protected T target;

  /**
   * Held so unbind can detach the click listeners; save has no field in the activity, so this is
   * its only reference.
   */
  private View backButtonView;

  private View saveButtonView;

  public MyDetailEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a layout missing any of these views
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backButtonView = view;
    // The debouncing listener drops a second tap that arrives before the main thread has run its
    // queued re-enable step, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nike = Utils.findRequiredViewAsType(source, R.id.nike, "field 'nike'", EditText.class);
    target.sexMale = Utils.findRequiredViewAsType(source, R.id.sex_male, "field 'sexMale'", CheckBox.class);
    target.sexFemale = Utils.findRequiredViewAsType(source, R.id.sex_female, "field 'sexFemale'", CheckBox.class);
    target.birthdayYear = Utils.findRequiredViewAsType(source, R.id.birthday_year, "field 'birthdayYear'", EditText.class);
    target.birthdayMonth = Utils.findRequiredViewAsType(source, R.id.birthday_month, "field 'birthdayMonth'", EditText.class);
    target.birthdayDay = Utils.findRequiredViewAsType(source, R.id.birthday_day, "field 'birthdayDay'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    saveButtonView = view;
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

    target.back = null;
    target.nike = null;
    target.sexMale = null;
    target.sexFemale = null;
    target.birthdayYear = null;
    target.birthdayMonth = null;
    target.birthdayDay = null;
    target.phone = null;
    target.email = null;

    // Clearing the listeners releases the anonymous classes, which hold the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    this.target = null;
  }
}
