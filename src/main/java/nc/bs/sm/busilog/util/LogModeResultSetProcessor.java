/*
 * Turns every row of the log-mode query into a LogModeVO with config key, record model, type and
 * group. The result is returned as an array, which is empty when no rows match.
 */
package nc.bs.sm.busilog.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import nc.bs.pub.logconfig.vo.LogModeVO;
import nc.jdbc.framework.processor.ResultSetProcessor;

/**
 * 日志附加模式resultset处理器
 */
final class LogModeResultSetProcessor implements ResultSetProcessor {

  @Override
  public Object handleResultSet(ResultSet rs) throws SQLException {
    List<LogModeVO> list = new ArrayList<LogModeVO>();
    LogModeVO vo = null;
    while (rs.next()) {
      vo = new LogModeVO();

      String pkLogconfig = rs.getString("pk_logconfig");
      // getInt reads a SQL NULL record model as 0. isNeedLog treats 0 as neither 1 nor 2, so the
      // record is kept.
      int recordModel = rs.getInt("recordmodel");
      String type = rs.getString("type");
      String pk_group = rs.getString("pk_group");

      vo.setPk_group(pk_group);
      vo.setPk_logconfig(pkLogconfig);
      vo.setType(type);
      vo.setRecordmodel(recordModel);

      list.add(vo);
    }
    return list.toArray(new LogModeVO[0]);
  }
}
