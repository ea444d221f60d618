/*
 * Handles report messages on the given looper, dispatching on the what code to calls on the stored
 * report.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.smtt.sdk.TbsLogReport;

public class ReportHandler extends Handler {
  public ReportHandler(TbsLogReport report, Looper looper) {
    super(looper);
    this.report = report;
  }
  final TbsLogReport report;

  public void handleMessage(Message message) {
    if (message.what == 600) {
      // Code 600 is acted on only when its payload has the expected type and passes arg1 along;
      // other payloads and unknown codes are ignored.
      if (message.obj instanceof TbsLogReport.a) {
        TbsLogReport.a(report, message.arg1, (TbsLogReport.a) message.obj);
      }
    } else if (message.what == 601)
      TbsLogReport.a(report);
  }
}
