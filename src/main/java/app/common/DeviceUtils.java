package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeviceUtils {

	/**
	 * True when the app is built debuggable.
	 */
	public static boolean isDebugMode(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
