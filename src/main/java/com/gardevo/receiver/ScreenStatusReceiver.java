package com.gardevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.application.PJIMApplication;

/**
 * Screen on/off, registered at runtime by PJIMApplication. When the screen comes on while the IM
 * connection is down, the client service is told the network is available so it reconnects.
 */
public class ScreenStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && !PJIMApplication.isImConnected) {
            PIMManager.getInstance().getClientService().NotifyNetworkStatus(true);
        }
    }
}
