/*
 * Reports whether an activity's window has the fullscreen flag set, by masking its window layout
 * attribute flags.
 */
package com.gardevo.push_hw.agent.common;

import android.app.Activity;

public final class UIUtils
{
  public static boolean isActivityFullscreen(Activity activity)
  {
    return (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
  }
}
