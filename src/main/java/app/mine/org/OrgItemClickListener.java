/*
 * Handles a tap in the org popup. It closes the popup first, then skips rows with an empty name or
 * the cancel label and skips the org already on the card. Otherwise it sends a RootOrgRequest for
 * the chosen org code, and the reply goes to ChangeOrgCallback.
 */
package app.mine.org;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.gardevo.R;

import app.businesscard.CardManager;
import app.spi.rootorg.JsonArrayResponse;
import app.spi.rootorg.RootOrgRequest;

public class OrgItemClickListener implements AdapterView.OnItemClickListener {

  public final MineFragment fragment;

  public OrgItemClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    fragment.orgPopup.dismiss();
    // 空项或取消，不处理
    if (TextUtils.isEmpty(fragment.orgList.get(position).orgName)
        || fragment.orgList.get(position).orgName.equals(fragment.getString(R.string.cancel))) {
    } else {
      try {
        // Comparing against the card's org code avoids a request when the current org is picked
        // again.
        if (CardManager.getInstance().cardInfo.orgCode.equals(fragment.orgList.get(position).orgCode)) {
          // 选择当前单位，不发请求
        } else {
          String orgCode = fragment.orgList.get(position).orgCode;
          RootOrgRequest request = new RootOrgRequest();
          request.oprUserId = CardManager.getInstance().cardInfo.userId;
          request.rootOrg = orgCode;
          request.send(new JsonArrayResponse(), new ChangeOrgCallback(fragment));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
