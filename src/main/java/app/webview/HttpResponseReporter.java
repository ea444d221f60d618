/*
 * Writes each HTTP response code it receives to the TBS log under the download tag, keeping the
 * report given at construction.
 */
package app.webview;

import com.tencent.smtt.sdk.TbsLogReport;
import com.tencent.smtt.utils.TbsLog;
import com.tencent.smtt.utils.f;

public class HttpResponseReporter implements f.a {
  final TbsLogReport report;

  public HttpResponseReporter(TbsLogReport report) {
    this.report = report;
  }

  @Override
  public void a(int responseCode) {
    TbsLog.i("TbsDownload", "[TbsApkDownloadStat.reportTbsLog] httpResponseCode=" + responseCode);
  }
}
