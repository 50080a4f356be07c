/*
 * Adapts a CallbackTask to Runnable so an executor can run it; the uploader argument is not
 * stored.
 */
package app.report.task;

import app.common.CallbackTask;

public class CallbackTaskWrapper implements Runnable {
	public final CallbackTask task;

	public CallbackTaskWrapper(final ReportUploader uploader, CallbackTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.run();
	}
}
