/*
 * Stand-in for the application server's data access object, on an H2 database: reads a VO's table
 * (named by the VO's getTableName()) and fills one VO per row through its setters, matched to the
 * columns by name, ignoring case.
 */
package nc.bs.dao;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nc.vo.pub.BusinessException;

public class BaseDAO {
    /** The host's data source. */
    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection("jdbc:h2:mem:nc;DB_CLOSE_DELAY=-1");
    }

    public Collection retrieveAll(Class voClass) throws BusinessException {
        return retrieveByClause(voClass, null);
    }

    public Collection retrieveByClause(Class voClass, String where) throws BusinessException {
        try (Connection con = getConnection(); Statement st = con.createStatement()) {
            String table = (String) voClass.getMethod("getTableName").invoke(newVO(voClass));
            ResultSet rs = st.executeQuery("select * from " + table + (where == null ? "" : " where " + where));
            ResultSetMetaData md = rs.getMetaData();
            List<Object> vos = new ArrayList<>();
            while (rs.next()) {
                Object vo = newVO(voClass);
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    for (Method m : voClass.getMethods()) {
                        if (m.getParameterCount() == 1 && m.getName().equalsIgnoreCase("set" + md.getColumnLabel(i))) {
                            m.invoke(vo, m.getParameterTypes()[0] == int.class ? rs.getInt(i) : rs.getString(i));
                        }
                    }
                }
                vos.add(vo);
            }
            return vos;
        } catch (Exception e) {
            throw new BusinessException(e.getMessage(), e);
        }
    }

    private static Object newVO(Class voClass) throws ReflectiveOperationException {
        return voClass.getDeclaredConstructor().newInstance();
    }
}
