/*
 * Click listener that closes MineFragment's org popup; it is set on the popup's root layout.
 */
package app.mine.org;

import android.view.View;

public class PopupDismissListener implements View.OnClickListener {

  public final MineFragment fragment;

  public PopupDismissListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.orgPopup.dismiss();
  }
}
