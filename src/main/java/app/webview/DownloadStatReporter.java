/*
 * Receives an HTTP status from a download, logs it, and calls into the stored report for low
 * codes.
 */
package app.webview;

import com.tencent.smtt.sdk.TbsLogReport;

public class DownloadStatReporter implements DownloadCallbacks.HttpResponseCallback {
  final TbsLogReport report;

  public DownloadStatReporter(TbsLogReport report) {
    this.report = report;
  }

  @Override
  public void onHttpResponse(int i) {
    TbsLog.log("TbsDownload", "[TbsApkDownloadStat.reportDownloadStat] onHttpResponseCode:" + i);
    // Codes below 300 trigger the call, so 200 does and 304 only logs.
    if (i < 300)
      TbsLogReport.b(report);
  }
}
