/*
 * Binds the group profile screen to an AttributeCardGroupActivity. textOutTeam is stored on the
 * target. The cleanHistoryTalk, layout_group_com_noti and team_zcode views only get a debounced
 * click listener that forwards to target.onViewClicked. unbind nulls the field, detaches the three
 * listeners and clears target, so a repeat call throws.
 */
package com.gardevo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class AttributeCardGroupActivity_ViewBinding<T extends AttributeCardGroupActivity> implements Unbinder {
  protected T target;

  private View view2131230866;

  private View view2131231093;

  private View view2131231394;

  public AttributeCardGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.textOutTeam = Utils.findRequiredViewAsType(source, R.id.textOutTeam, "field 'textOutTeam'", TextView.class);
    View view;
    // The description names only the method, so this view is assigned to no target field and is
    // reachable only through the view field kept here for unbind.
    view = Utils.findRequiredView(source, R.id.cleanHistoryTalk, "method 'onViewClicked'");
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_com_noti, "method 'onViewClicked'");
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_zcode, "method 'onViewClicked'");
    view2131231394 = view;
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
    // target is nulled at the end of the first unbind, so this check turns a second call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textOutTeam = null;

    // Listeners are removed because each one captures target; the views themselves stay with the
    // layout.
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231394.setOnClickListener(null);
    view2131231394 = null;

    this.target = null;
  }
}
