/* Stand-in for the platform's business-log service: writes each log as a row of the host's table sm_busilog. */
package nc.bs.sm.busilog.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.bs.sm.busilog.itf.IBusiLogService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogVO;

public class BusiLogServiceImpl implements IBusiLogService {
    public void insertBusiLog(List<BusiLogVO> vos) throws BusinessException {
        try {
            for (BusiLogVO vo : vos) {
                write(vo.getPk_group(), vo.getPk_busiobj(), vo.getBusiobjcode(), vo.getBusiobjname(),
                        vo.getOrgpk_busiobj(), vo.getTypepk_busiobj(), vo.getPk_operation(), vo.getLogmsg());
            }
        } catch (SQLException e) {
            throw new BusinessException(e.getMessage(), e);
        }
    }

    /** One row: pk_group, pk_busiobj, busiobjcode, busiobjname, orgpk_busiobj, typepk_busiobj, pk_operation, logmsg. */
    public static void write(String... row) throws SQLException {
        try (Connection con = BaseDAO.getConnection();
                PreparedStatement ps = con.prepareStatement("insert into sm_busilog values (?,?,?,?,?,?,?,?)")) {
            for (int i = 0; i < row.length; i++) {
                ps.setString(i + 1, row[i]);
            }
            ps.executeUpdate();
        }
    }
}
