/*
 * Gives one event report to the owner's listener. If ten or more event reports are then held, it
 * clears them and cancels the job keyed like ReportRetryTask; otherwise it schedules a
 * ReportRetryTask after retryDelay. When no listener is set, nothing happens.
 */
package app.report.task;

import app.common.JobManager;
import app.report.listener.ReportListener;
import app.report.model.EventReport;

public class ReportUploadTask implements Runnable {

	public final EventReport report;
	public final ReportUploader owner;

	public ReportUploadTask(final ReportUploader owner, final EventReport report) {
		this.owner = owner;
		this.report = report;
	}

	@Override
	public void run() {
		final ReportUploader self = owner;
		EventReport report = this.report;
		ReportListener listener = self.reportListener;
		if (listener != null) {
			listener.onReport(report);
			if (self.reportCount() >= 10) {
				self.clearReports();
				JobManager.getInstance(self.context).cancelJob("100888");
				return;
			}
			JobManager.getInstance(self.context).schedule(new ReportRetryTask(self), ReportUploader.retryDelay);
		}
	}
}
