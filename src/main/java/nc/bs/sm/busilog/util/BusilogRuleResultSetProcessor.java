/*
 * Turns every row of the detail-rule query into a BusilogRuleVO holding the config key, metadata
 * key and group. The result is returned as an array, which is empty when there are no rows.
 * BusiLogServiceUtil casts that Object result to BusilogRuleVO[] when it runs the query through
 * DBCacheFacade.
 */
package nc.bs.sm.busilog.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import nc.bs.sm.logconfig.vo.BusilogRuleVO;
import nc.jdbc.framework.processor.ResultSetProcessor;

/**
 * 日志定制规则resultset处理器
 */
final class BusilogRuleResultSetProcessor implements ResultSetProcessor {

  @Override
  public Object handleResultSet(ResultSet rs) throws SQLException {
    List<BusilogRuleVO> list = new ArrayList<BusilogRuleVO>();
    BusilogRuleVO vo = null;
    while (rs.next()) {
      vo = new BusilogRuleVO();

      String pkBusiconfig = rs.getString("pk_busiconfig");
      String pkMetadata = rs.getString("pk_metadata");
      String pk_group = rs.getString("pk_group");

      vo.setPk_group(pk_group);
      vo.setPk_busiconfig(pkBusiconfig);
      vo.setPk_metadata(pkMetadata);

      list.add(vo);
    }
    return list.toArray(new BusilogRuleVO[0]);
  }
}
