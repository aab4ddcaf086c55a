/* Stand-in for the application server's JDBC framework: turns a query's result set into an object. */
package nc.jdbc.framework.processor;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetProcessor extends Serializable {
    Object handleResultSet(ResultSet rs) throws SQLException;
}
