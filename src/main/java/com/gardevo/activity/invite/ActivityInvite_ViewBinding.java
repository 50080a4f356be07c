package com.gardevo.activity.invite;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

/**
 * Binds back, title, titleRight and memberRecycler. Back and titleRight both click through to
 * onViewClicked.
 */
public class ActivityInvite_ViewBinding<T extends ActivityInvite> implements Unbinder {
  protected T target;

  private View view2131230782;

  private View view2131231423;

  public ActivityInvite_ViewBinding(final T target, View source) {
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
    // back and titleRight share one handler, so onViewClicked has to tell them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onViewClicked'");
    target.titleRight = Utils.castView(view, R.id.title_right, "field 'titleRight'", TextView.class);
    view2131231423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.memberRecycler = Utils.findRequiredViewAsType(source, R.id.member_recycler, "field 'memberRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; target is cleared at the end of it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.titleRight = null;
    target.memberRecycler = null;

    // Removing the listeners lets the activity be released once the views are unbound.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131231423.setOnClickListener(null);
    view2131231423 = null;

    this.target = null;
  }
}
