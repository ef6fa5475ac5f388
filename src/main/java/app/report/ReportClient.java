/*
 * Obtains BugTrackMessageService and DataReportService implementations from one object built from
 * the context. Both are given the same configuration object that received rpcPrefix. The static
 * lastResult is where ReportTask stores the most recent report outcome.
 */
package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class ReportClient implements ReportListener {
	/**
	 * Each ReportTask run overwrites it, whether the report succeeded or failed.
	 */
	public static DataReportResult lastResult = null;
	public static ReportClient instance = null;
	public w rpcClient = null;
	public BugTrackMessageService bugTrackService = null;
	public DataReportService dataReportService = null;

	public ReportClient(Context context, String rpcPrefix) {
		aa rpcEnv = new aa();
		rpcEnv.a(rpcPrefix);
		h rpcFactory = new h(context);
		this.rpcClient = rpcFactory;
		this.bugTrackService = rpcFactory.a(BugTrackMessageService.class, rpcEnv);
		this.dataReportService = this.rpcClient.a(DataReportService.class, rpcEnv);
	}
}
