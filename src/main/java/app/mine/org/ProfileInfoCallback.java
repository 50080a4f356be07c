/*
 * After the card info reloads, redraws the profile header when the result is true and the fragment
 * is still attached.
 */
package app.mine.org;

import android.view.View;

import com.gardevo.R;

import app.businesscard.CardManager;
import app.util.callback.ResultCallback;

public class ProfileInfoCallback implements ResultCallback {

  public final MineFragment fragment;

  public ProfileInfoCallback(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void result(Object result) {
    boolean success = (Boolean) result;
    if (success && fragment.isAdded()) {
      // The header layout lives in the host activity, which is why attachment is checked first.
      View titleLayout = fragment.getActivity().findViewById(R.id.layout_my_info_bg);
      CardManager.getInstance().bindCard(fragment.getContext(), titleLayout, CardManager.getInstance().cardInfo, true);
    }
  }
}
