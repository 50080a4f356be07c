/*
 * Adapts an ExecutorTask to Runnable so an executor can run it; the uploader argument is not
 * stored.
 */
package app.report.task;

import app.common.ExecutorTask;

public class ExecutorTaskWrapper implements Runnable {
	public final ExecutorTask task;

	public ExecutorTaskWrapper(final ReportUploader uploader, ExecutorTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.run();
	}
}
