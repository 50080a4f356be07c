/*
 * Starts the login or main activity from a Context; intentLogin adds FLAG_ACTIVITY_NEW_TASK when
 * asked, which Android needs when the Context is not an Activity.
 */
package com.gardevo.application;

import android.content.Context;
import android.content.Intent;

import com.gardevo.activity.ActivityYSYLogin;
import com.gardevo.new_version.activity_main.ActivityMain;

public class IntentToNext {
    public static void intentLogin(Context context,boolean newTask){
        Intent intent=new Intent(context, ActivityYSYLogin.class);
        if(newTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    public static void intentToMain(Context context){
        Intent intent=new Intent(context, ActivityMain.class);
        context.startActivity(intent);
    }
}
