/*
 * Gives one perf report to the owner's listener. If ten or more perf reports are then held, it
 * clears them and cancels the retry job; otherwise it schedules a PerfRetryTask after retryDelay.
 * When no listener is set, nothing happens.
 */
package app.report.task;

import app.common.JobManager;
import app.report.listener.PerfListener;
import app.report.model.PerfReport;

public class PerfUploadTask implements Runnable {

	public final PerfReport report;
	public final ReportUploader owner;

	public PerfUploadTask(final ReportUploader owner, final PerfReport report) {
		this.owner = owner;
		this.report = report;
	}

	@Override
	public void run() {
		final ReportUploader self = owner;
		PerfReport report = this.report;
		PerfListener listener = self.perfListener;
		if (listener != null) {
			listener.onPerf(report);
			if (self.perfCount() >= 10) {
				self.clearPerfs();
				JobManager.getInstance(self.context).cancelJob("100889");
				return;
			}
			JobManager.getInstance(self.context).schedule(new PerfRetryTask(self), ReportUploader.retryDelay);
		}
	}
}
