/*
 * Callback that receives the activity being destroyed together with the next activity.
 */
package com.gardevo.push_hw.agent.common;

import android.app.Activity;

public interface IActivityDestroyedCallback
{
  public void onActivityDestroyed(Activity lastActivity, Activity nextActivity);
}
