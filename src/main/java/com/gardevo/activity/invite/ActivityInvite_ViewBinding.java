/*
 * Looks up the invite screen's required views in source, stores them on the target activity and
 * attaches debounced click listeners that forward to onClick. unbind reverses this. The two
 * clickable views are also kept in private fields so their listeners can be detached later. unbind
 * may run only once, because it nulls target and throws if called again.
 */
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
 * Binds backButton, titleView, rightTitleView and memberRecycler. backButton and rightTitleView
 * both click through to onClick.
 */
public class ActivityInvite_ViewBinding<T extends ActivityInvite> implements Unbinder {
  protected T target;

  private View view2131230782;

  private View view2131231423;

  /**
   * If any required id is missing from source, or its view has a different type, the Utils lookup
   * throws, so the layout must contain all four.
   */
  public ActivityInvite_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.back, "field 'backButton'", ImageView.class);
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view itself, the same object that was stored in backButton.
        target.onClick(v);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // backButton and rightTitleView share one handler, so onClick has to tell them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.title_right, "field 'rightTitleView' and method 'onClick'");
    target.rightTitleView = Utils.castView(view, R.id.title_right, "field 'rightTitleView'", TextView.class);
    view2131231423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // memberRecycler gets no listener, so no private field tracks it.
    target.memberRecycler = Utils.findRequiredViewAsType(source, R.id.member_recycler, "field 'memberRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backButton = null;
    target.titleView = null;
    target.rightTitleView = null;
    target.memberRecycler = null;

    // Detaching the listeners drops their captured reference to target before both fields are
    // nulled.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131231423.setOnClickListener(null);
    view2131231423 = null;

    this.target = null;
  }
}
