/*
 * Callback that is notified with the activity that has been resumed.
 */
package com.gardevo.push_hw.agent.common;

import android.app.Activity;

public interface IActivityResumeCallback
{
  public void onActivityResume(Activity activity);
}
