/*
 * Callback that is notified with the activity that has been paused.
 */
package com.gardevo.push_hw.agent.common;

import android.app.Activity;

public interface IActivityPauseCallback
{
  public void onActivityPause(Activity activity);
}
