/*
 * Posts a new BaseModel on the default EventBus for every result. MyWorkFragment.onChangeOrg
 * receives it to clear and reload the work screen.
 */
package app.mine.org;

import app.util.callback.ResultCallback;
import app.model.BaseModel;
import org.greenrobot.eventbus.EventBus;

public class UserInfoUpdateCallback implements ResultCallback {
  public UserInfoUpdateCallback(MineFragment fragment) {
  }
  @Override
  public void result(Object result) {
    EventBus.getDefault().post(new BaseModel());
  }
}
