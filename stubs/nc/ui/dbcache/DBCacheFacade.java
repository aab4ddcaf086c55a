/* Stand-in for the client's database cache: runs the query on the host's database, no caching. */
package nc.ui.dbcache;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.vo.pub.BusinessException;

public class DBCacheFacade {
    public static Object runQuery(String sql, ResultSetProcessor processor) throws BusinessException {
        try (Connection con = BaseDAO.getConnection(); Statement st = con.createStatement()) {
            return processor.handleResultSet(st.executeQuery(sql));
        } catch (SQLException e) {
            throw new BusinessException(e.getMessage(), e);
        }
    }
}
