/*
 * Runs after login: asks MenuRepository for the menu list and, once it answers, opens ActivityMain
 * and closes the login screen.
 */
package app.login;

import android.content.Intent;

import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.activity_main.ActivityMain;

import app.main.MenuRepository;
import app.util.callback.ResultCallback;

/**
 * Described by:加载菜单后进入主界面
 */
public class EnterMainTask implements Runnable {
    public final ActivityYSYLogin loginActivity;

    public EnterMainTask(ActivityYSYLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void run() {
        MenuRepository.getInstance().loadMenus(new ResultCallback() {
            @Override
            public void result(Object result) {
                // The result is ignored, and MenuDataCallback calls back even when the menu
                // request fails, so the main screen opens either way.
                loginActivity.startActivity(new Intent(loginActivity, ActivityMain.class));
                // finish removes the login activity so that Back from the main screen does not
                // return to it.
                loginActivity.finish();
            }
        });
    }
}
