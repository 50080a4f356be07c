/*
 * Privacy screen with one checkbox that mirrors the cached user's isValidate flag, "1" for on and
 * "0" for off. The box is set from the cache before the listener is attached, so that first
 * setChecked sends nothing. Each toggle sends a change request with the user id and the new flag.
 * Success writes the flag into the cached user info, and failure puts the box back to the cached
 * value.
 */
package com.gardevo.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.util_ysy.http.change_user_info.PackChangeUserInfoDown;
import com.gardevo.util_ysy.http.change_user_info.PackChangeUserInfoUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;

public class ActivitySetPrivate extends ActivitySubBase{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("隐私");
        setContentView(R.layout.activity_set_privtae);
        initVeiw();
        initEvent();
    }
    private CheckBox openCheckInfo;

    private void initEvent() {

        openCheckInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Kept so the same listener can be reattached after the silent rollback below.
                final CompoundButton.OnCheckedChangeListener checkedListener = this;
                PackChangeUserInfoUp packChangeUserInfoUp = new PackChangeUserInfoUp();
                packChangeUserInfoUp.reqUserId = ConfigAppInfo.getInstance().getUserInfo().userId;
                if (b){
                    packChangeUserInfoUp.isValidate = "1";
                }else {
                    packChangeUserInfoUp.isValidate = "0";
                }

                packChangeUserInfoUp.start(new PackChangeUserInfoDown(), new HttpRunable.HttpListener() {
                    @Override
                    public void result(PackHttpDown packHttpDown) {
                        // On success the cache is updated from the box's current state rather than
                        // from b, so it matches what the screen shows when the reply arrives.
                        if (packHttpDown.code == 0){
                            showTaost("设置完成");
                            if (openCheckInfo.isChecked()){
                                ConfigAppInfo.getInstance().getUserInfo().isValidate ="1";
                            }else {
                                ConfigAppInfo.getInstance().getUserInfo().isValidate = "0";
                            }
                        }else {
                            showTaost(packHttpDown.errStr);
                            // The listener is detached while the box is reset, otherwise
                            // setChecked would fire onCheckedChanged and send another request. The
                            // cached flag was not changed on this path, so it still holds the last
                            // confirmed value.
                            openCheckInfo.setOnCheckedChangeListener(null);
                            openCheckInfo.setChecked(!"0".equals(ConfigAppInfo.getInstance().getUserInfo().isValidate));
                            openCheckInfo.setOnCheckedChangeListener(checkedListener);
                        }
                    }
                });
            }
        });
    }

    private void initVeiw() {
        openCheckInfo = findViewById(R.id.openCheckInfo);
        // Any value other than "0" shows as checked; for example "1" gives a checked box.
        if (ConfigAppInfo.getInstance().getUserInfo().isValidate.equals("0")){
            openCheckInfo.setChecked(false);
        }else {
            openCheckInfo.setChecked(true);
        }
    }
}
