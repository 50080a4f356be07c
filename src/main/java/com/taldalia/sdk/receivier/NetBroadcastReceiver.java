/*
 * Listens for connectivity broadcasts. When a Wi-Fi or mobile network becomes connected and
 * available, it tells the PIMManager client service that the network is up via
 * NotifyNetworkStatus(true). Loss of the network is only logged; nothing reports false here.
 */
package com.taldalia.sdk.receivier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;

public class NetBroadcastReceiver extends BroadcastReceiver {

    public NetBroadcastReceiver() {

    }

    public interface NetChangeListener {
        void onChangeListener(int status);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and a missing NetworkInfo extra also ends the handling with
        // no effect.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    // A connected network of any other type, such as Ethernet, neither logs nor
                    // notifies.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtil.i("znh_NetBroadcastReceiver", "----- net 连上----");

                        PIMManager.getInstance().getClientService().NotifyNetworkStatus(true);
                    }
                } else {
                    LogUtil.i("znh_NetBroadcastReceiver", "net 断开");
                }
            }
        }

    }
}
