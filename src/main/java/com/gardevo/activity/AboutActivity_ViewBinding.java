/*
 * Binds AboutActivity's view fields by resource id and wires the back view's click to
 * onViewClicked, then clears those fields and that listener again on unbind.
 */
package com.gardevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardevo.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {

  /**
   * unbind sets this to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View backView;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on back does not
    // call onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.build_date = Utils.findRequiredViewAsType(source, R.id.build_date, "field 'build_date'", TextView.class);
    target.checkVersion = Utils.findRequiredViewAsType(source, R.id.checkVersion, "field 'checkVersion'", RelativeLayout.class);
    target.layout_version = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'layout_version'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.setTextProgre = Utils.findRequiredViewAsType(source, R.id.setTextProgre, "field 'setTextProgre'", TextView.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    target.textVersionInfo = Utils.findRequiredViewAsType(source, R.id.textVersionInfo, "field 'textVersionInfo'", TextView.class);
    target.updataInfo = Utils.findRequiredViewAsType(source, R.id.updataInfo, "field 'updataInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.build_date = null;
    target.checkVersion = null;
    target.layout_version = null;
    target.progress = null;
    target.setTextProgre = null;
    target.copyright = null;
    target.textVersionInfo = null;
    target.updataInfo = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
