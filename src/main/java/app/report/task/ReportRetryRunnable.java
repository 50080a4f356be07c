/*
 * Executor step of an event retry, uploading the owner's pending event reports.
 */
package app.report.task;

public class ReportRetryRunnable implements Runnable {
	public final ReportRetryTask task;

	public ReportRetryRunnable(final ReportRetryTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ReportUploader.uploadReports(task.owner);
	}
}
