/*
 * Sends one data report through the client's report service and stores the service's answer in
 * ReportClient.lastResult. On any throwable it stores a failed result instead, with the stack
 * trace in its result code. lastResult is therefore replaced on each run.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReportTask implements Runnable {
	public final ReportClient client;
	public final DataReportRequest request;

	public ReportTask(ReportClient client, DataReportRequest request) {
		this.client = client;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			ReportClient.lastResult = this.client.dataReportService.reportData(this.request);

		} catch (Throwable e) {
			DataReportResult result = new DataReportResult();
			ReportClient.lastResult = result;
			result.success = false;
			result.resultCode = "static data rpc upload error, " + getResultStr(e);
			StringBuilder failure = new StringBuilder("rpc failed:");
			failure.append(getResultStr(e));

		}

	}
	/**
	 * Renders the throwable's full stack trace as text.
	 */
	private static String getResultStr(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
