package nc.vo.pub.trashmanager;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class TableVO extends ValueObject {

	private String m_tableName = null;
	private ColumnVO[] m_colVOs = null;
	/**
	 * Starts as an empty string, but the three-argument constructor and setSql can store null.
	 */
	private String m_sql = "";

	public TableVO() {
		super();
	}

	public TableVO(String tableName) {
		m_tableName = tableName;
	}

	public TableVO(String tableName, ColumnVO colVOs[], String sql) {
		m_tableName = tableName;
		// Keeps the caller's array itself, so later changes to that array show through getColVOs.
		m_colVOs = colVOs;
		m_sql = sql;
	}

	public Object clone() {

		ColumnVO[] cols = null;

		Object o = null;

		try {
			o = super.clone();
		} catch (Exception e) {

		}

		TableVO vo = (TableVO) o;

		// deep clone
		vo.setTableName(getTableName());
		vo.setSql(getSql());

		ColumnVO[] colVos = getColVOs();

		// A null column array stays null in the copy; a null element inside the array throws
		// NullPointerException at its clone call.
		if (colVos != null) {
			cols = new ColumnVO[colVos.length];

			// Each column is cloned on its own, so changing a column of the copy does not change
			// this table's columns.
			for (int i = 0; i < colVos.length; i++) {
				cols[i] = (ColumnVO) colVos[i].clone();
			}
		}

		vo.setColVOs(cols);

		return vo;
	}

	/**
	 * 返回 colVOs 特性值。
	 * 
	 * @return nc.vo.pub.trashmanager.ColumnVO[]
	 */
	public ColumnVO[] getColVOs() {
		return m_colVOs;
	}

	/**
	 * 得到 VO 的名称。
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String getEntityName() {
		return "表VO";	
	}

	/**
	 * 返回 sql 特性值。
	 * 
	 * @return java.lang.String
	 */
	public String getSql() {
		return m_sql;
	}

	/**
	 * 返回 tableName 特性值。
	 * 
	 * @return java.lang.String
	 */
	public String getTableName() {
		return m_tableName;
	}

	/**
	 * 设置 colVOs 特性值。
	 * 
	 * @param colVOs
	 *            nc.vo.pub.trashmanager.ColumnVO[]
	 */
	public void setColVOs(ColumnVO colVOs[]) {
		m_colVOs = colVOs;
	}

	/**
	 * 设置 sql 特性值。
	 * 
	 * @param sql
	 *            java.lang.String
	 */
	public void setSql(String sql) {
		m_sql = sql;
	}

	/**
	 * 设置 tableName 特性值。
	 * 
	 * @param tableName
	 *            java.lang.String
	 */
	public void setTableName(String tableName) {
		m_tableName = tableName;
	}

	public String toString() {
		
		// A null table name prints as an empty string instead of "null".
		return m_tableName == null ? "" : m_tableName;
	}

	/**
	 * 校验数据的合法性。
	 */
	public void validate() throws ValidationException {
	}
}
