/*
 * Static logging front end that prefixes each message with the calling thread id and sends it to a
 * replaceable Logger, which by default writes to logcat. Each level method passes a fixed priority
 * to logAtLevel, which drops the message unless that priority is at least logLevel. Every message
 * that passes goes out through Logger.verbose, whatever its priority. The log method skips this
 * filter and writes an info line directly unless checkDebugMode has set debugEnabled.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import app.common.DeviceUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LogUtil2 {
	private static final int VERBOSE = 2;

	/**
	 * Threshold used by logAtLevel; with the default 2, debug (0) and info (1) are dropped, while
	 * verbose (2) and error (4) pass.
	 */
	public static int logLevel = VERBOSE;

	public static boolean debugEnabled = false;
	public static String logTag = "XMPush-" + android.os.Process.myPid();

	/**
	 * Must stay below logTag, because static fields initialise in text order and the constructor
	 * copies logTag, so a later change to logTag does not reach this instance.
	 */
	public static Logger logger = new LogcatLogger();

	public static class LogcatLogger implements Logger {
		public String tag;

		public LogcatLogger() {
			this.tag = logTag;
		}

		public void verbose(String content) {
			Log.v(tag, content);
		}

		public void verbose(String content, Throwable throwable) {
			Log.v(tag, content, throwable);
		}
	}

	private static final int DEBUG = 0;

	private static final int ERROR = 4;
	public static final HashMap<Integer, Long> lastTimeByKey = new HashMap<Integer, Long>();
	public static final HashMap<Integer, String> nameByKey = new HashMap<Integer, String>();
	public static final Integer invalidKey = Integer.valueOf(-1);
	public static AtomicInteger sequence = new AtomicInteger(1);

	public static void verboseWithTag(String tag, String msg) {
		String threadTag = getThreadTag();

		String fullMsg = "[" + tag + "] " + msg;

		logAtLevel(VERBOSE, threadTag + fullMsg);
	}

	public static void logWithThrowable(String message, Throwable e) {
		String fullMsg = withThreadTag(message);

		if (ERROR >= logLevel) {
			logger.verbose(fullMsg, e);
		}
	}

	public static void logThrowable(Throwable e) {
		if (ERROR >= logLevel) {
			logger.verbose("", e);
		}
	}

	public static String getThreadTag() {
		return "[Tid:" + Thread.currentThread().getId() + "] ";
	}

	public static String withThreadTag(String message) {
		return getThreadTag() + message;
	}

	public static void logAtLevel(int level, String msg) {
		if (level >= logLevel) {
			logger.verbose(msg);
		}
	}

	public static void checkDebugMode(Context context) {
		if (DeviceUtils.isDebugMode(context)) {
			debugEnabled = true;
		}
	}

	public static void verbose(String msg) {
		logAtLevel(VERBOSE, withThreadTag(msg));
	}

	public static void debug(String message) {
		logAtLevel(DEBUG, withThreadTag(message));
	}

	public static void info(String message) {
		logAtLevel(INFO, withThreadTag(message));
	}

	public static void error(String message) {
		logAtLevel(ERROR, withThreadTag(message));
	}

	public static void log(String message) {
		if (LogUtil2.debugEnabled) {
			verbose(message);
		} else {
			Log.i(logTag, withThreadTag(message));
		}
	}

	private static final int INFO = 1;
}
