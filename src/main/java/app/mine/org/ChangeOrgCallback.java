/*
 * Handles the reply to an org switch. Code 0 marks the card as logged in, shows a done toast,
 * reloads the card info into the profile header through ProfileInfoCallback and requests the menu
 * again. Any other code shows the server's message.
 */
package app.mine.org;

import android.widget.Toast;

import com.gardevo.R;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.main.MenuDataCallback;
import app.main.MenuRepository;
import app.spi.menu.MenuRequest;
import app.spi.menu.MenuResponse;

public class ChangeOrgCallback implements HttpTask.ResponseCallback {

  public final MineFragment fragment;

  public ChangeOrgCallback(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(BaseResponse resp) {
    if (resp.code == 0) {
      CardManager.getInstance().loggedIn = true;
      Toast.makeText(fragment.getContext(), fragment.getString(R.string.changefinish), Toast.LENGTH_SHORT).show();
      CardManager.getInstance().loadCardInfo(new ProfileInfoCallback(fragment));
      // 查询菜单
      MenuRepository menuRepository = MenuRepository.getInstance();
      // The listener is set before the menu request is sent, so it is in place when the reply
      // arrives.
      menuRepository.listener = new UserInfoUpdateCallback(fragment);
      new MenuRequest().send(new MenuResponse(), new MenuDataCallback(menuRepository));
    } else {
      Toast.makeText(fragment.getContext(), resp.message, Toast.LENGTH_SHORT).show();
    }
  }
}
