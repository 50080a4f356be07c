/*
 * Executor step of a perf retry, uploading the owner's pending perf reports.
 */
package app.report.task;

public class PerfRetryRunnable implements Runnable {
	public final PerfRetryTask task;

	public PerfRetryRunnable(final PerfRetryTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ReportUploader.uploadPerfs(task.owner);
	}
}
