/*
 * Scheduled job that passes an event upload to the owner's executor while event reports are
 * pending.
 */
package app.report.task;

import app.common.JobManager;

public class ReportRetryTask extends JobManager.Job {

	public final ReportUploader owner;

	public ReportRetryTask(final ReportUploader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.reportCount() > 0) {
			owner.executor.execute(new ReportRetryRunnable(this));
		}
	}

	@Override
	public String getKey() {
		// Same key that ReportUploadTask cancels.
		return "100888";
	}
}
