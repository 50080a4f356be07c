/*
 * Butter Knife binding for AddMemberActivity: the constructor looks up four views in the source
 * view, stores them in the target's fields and attaches listeners that forward to the target's
 * onClick, while unbind clears all of it.
 */
package com.gardevo.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

/**
 * Binds AddMemberActivity's views by id and routes clicks on back and title_right to
 * onClick.
 */
public class AddMemberActivity_ViewBinding<T extends AddMemberActivity> implements Unbinder {
  protected T target;

  /**
   * The raw views are kept so unbind can remove their listeners after the target's fields are
   * nulled.
   */
  private View backView;

  private View titleRightView;

  public AddMemberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.back, "field 'backButton'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right, "field 'rightButton' and method 'onClick'");
    target.rightButton = Utils.castView(view, R.id.title_right, "field 'rightButton'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.memberRecycler = Utils.findRequiredViewAsType(source, R.id.member_recycler, "field 'memberRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since the first clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backButton = null;
    target.titleView = null;
    target.rightButton = null;
    target.memberRecycler = null;

    // Removing the listeners drops their references to the target, so the activity is not held
    // after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    this.target = null;
  }
}
