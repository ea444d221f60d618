package app.webview;

import com.tencent.smtt.sdk.TbsLogReport;

public class HttpResponseReporter implements DownloadCallbacks.HttpResponseCallback {
  final TbsLogReport report;

  public HttpResponseReporter(TbsLogReport report) {
    this.report = report;
  }

  /**
   * Only logs the response code; the held report is never used here.
   */
  @Override
  public void onHttpResponse(int i) {
    TbsLog.log("TbsDownload", "[TbsApkDownloadStat.reportTbsLog] httpResponseCode=" + i);
  }
}
