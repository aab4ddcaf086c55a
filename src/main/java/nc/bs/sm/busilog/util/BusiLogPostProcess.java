/*
 * Holds business log records gathered during a remote call. After the call, postProcess writes
 * only the records that the configured rules select; if the call failed, postErrorProcess writes
 * them to the error log instead. BusiLogServiceUtil registers one instance per thread under
 * "BUSILOG" and adds later batches through addLogs, so the array grows until one of the post
 * methods runs.
 */
package nc.bs.sm.busilog.util;

import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.component.RemoteProcessComponent;
import nc.bs.logging.Logger;
import nc.bs.sm.busilog.itf.IBusiLogService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogVO;

public class BusiLogPostProcess implements RemoteProcessComponent {

  /**
   * May be null or empty; both post methods handle that.
   */
  private BusiLogVO[] logs;

  public BusiLogPostProcess(BusiLogVO[] logs) {
    this.logs = logs;
  }

  private static IBusiLogService getBusiLogService() {
    return NCLocator.getInstance().lookup(IBusiLogService.class);
  }

  public void addLogs(BusiLogVO[] logs) {
    // Null or empty batches are ignored. When nothing is held yet, the given array itself is kept,
    // not copied. Otherwise a new array holds the old records followed by the new ones, so 2 held
    // plus 3 added gives 5.
    if (logs != null && logs.length != 0) {
      if (this.logs == null || this.logs.length == 0) {
        this.logs = logs;
        return;
      }
      BusiLogVO[] vos = new BusiLogVO[this.logs.length + logs.length];
      System.arraycopy(this.logs, 0, vos, 0, this.logs.length);
      System.arraycopy(logs, 0, vos, this.logs.length, logs.length);
      this.logs = vos;
    }
  }

  public void postErrorProcess(Throwable e) {
    Logger.debug("Enter BusiLogPostProcess.postErrorProcess");

    // The text of every held record is joined without separators into one error entry, which is
    // logged with the throwable.
    StringBuilder builder = new StringBuilder("事务异常,业务日志:\n");
    if (this.logs != null && this.logs.length > 0) {
      for (int i = 0; i < this.logs.length; i++) {
        BusiLogVO log = this.logs[i];
        builder.append(log.toString());
      }
    }
    Logger.error(builder.append("录入失败").toString(), e);

    Logger.debug("leave BusiLogPostProcess.postErrorProcess");
  }

  public void postProcess() {
    Logger.debug("Enter BusiLogPostProcess.postProcess");

    try {
      // Filtering by group log mode and detail rules happens here, so only the selected records
      // reach insertBusiLog. A BusinessException from the queries or the insert is logged and not
      // rethrown.
      List<BusiLogVO> needRecordLogs =
          BusiLogServiceUtil.getNeedRecordLogs(this.logs);
      getBusiLogService().insertBusiLog(needRecordLogs);
    }
    catch (BusinessException e) {
      Logger.error(e.getMessage(), e);
    }

    Logger.debug("leave BusiLogPostProcess.postProcess");
  }

  @Override
  public void preProcess() {

  }
}
