/*
 * Scheduled job that passes a perf upload to the owner's executor while perf reports are pending.
 */
package app.report.task;

import app.common.JobManager;

public class PerfRetryTask extends JobManager.Job {

	public final ReportUploader owner;

	public PerfRetryTask(final ReportUploader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.perfCount() > 0) {
			owner.executor.execute(new PerfRetryRunnable(this));
		}
	}

	@Override
	public String getKey() {
		// Same key that PerfUploadTask cancels.
		return "100889";
	}
}
