package app.mine.org;

import app.callback.ResultCallback;
import app.model.BaseModel;
import k.c.a.c_2;

public class UserInfoUpdateCallback implements ResultCallback {
  public UserInfoUpdateCallback(MineFragment fragment) {
  }
  @Override
  public void result(Object result) {
    c_2.a().a(new BaseModel());
  }
}
