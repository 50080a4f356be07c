/*
 * Binds the group edit form's views into an AttributeCardGroupEditActivity when ButterKnife.bind
 * runs in its onCreate. The back view is both stored and clickable, and the four EditText and four
 * CheckBox views are only stored. The save view only gets a click listener. Both listeners forward
 * to onViewClicked, which finishes on back and builds the update on save. unbind nulls the fields,
 * detaches both listeners and clears target, so calling it twice throws.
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

public class AttributeCardGroupEditActivity_ViewBinding<T extends AttributeCardGroupEditActivity> implements Unbinder {
  protected T target;

  private View view2131230782;

  private View view2131231292;

  /**
   * Each lookup throws if source lacks the id, so the layout must hold all ten views before the
   * activity binds.
   */
  public AttributeCardGroupEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", EditText.class);
    target.groupIntroduce = Utils.findRequiredViewAsType(source, R.id.group_introduce, "field 'groupIntroduce'", EditText.class);
    target.groupNotice = Utils.findRequiredViewAsType(source, R.id.group_notice, "field 'groupNotice'", EditText.class);
    target.groupNike = Utils.findRequiredViewAsType(source, R.id.group_nike, "field 'groupNike'", EditText.class);
    target.needAuth = Utils.findRequiredViewAsType(source, R.id.need_auth, "field 'needAuth'", CheckBox.class);
    target.autoJoin = Utils.findRequiredViewAsType(source, R.id.auto_join, "field 'autoJoin'", CheckBox.class);
    target.managerInvite = Utils.findRequiredViewAsType(source, R.id.manager_invite, "field 'managerInvite'", CheckBox.class);
    target.memberInvite = Utils.findRequiredViewAsType(source, R.id.member_invite, "field 'memberInvite'", CheckBox.class);
    // save has no target field, so this binding holds the only reference used later to remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    view2131231292 = view;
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
    target.groupName = null;
    target.groupIntroduce = null;
    target.groupNotice = null;
    target.groupNike = null;
    target.needAuth = null;
    target.autoJoin = null;
    target.managerInvite = null;
    target.memberInvite = null;

    // Both listeners capture target, so they are removed before the view references are released.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131231292.setOnClickListener(null);
    view2131231292 = null;

    this.target = null;
  }
}
