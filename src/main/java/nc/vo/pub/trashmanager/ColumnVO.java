/*
 * Describes one table column as a value object. It holds the column's name, a numeric type code
 * with a matching text type, its size, its scale and a primary-key flag, each set and read through
 * plain accessors, and it has a clone that copies the column fields.
 */
package nc.vo.pub.trashmanager;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class ColumnVO extends ValueObject {

	private int m_colType;
	/**
	 * Null until setColumnName is called.
	 */
	private String m_columnName = null;
	private int m_scale;
	private int m_size;
	private String m_strColType = null;
	/**
	 * Starts false, and only setIsPK changes it.
	 */
	private boolean m_isPK = false;

	public Object clone() {

		Object o = null;

		try {
			o = super.clone();
		} catch (Exception e) {

		}

		ColumnVO vo = (ColumnVO) o;

		// deep clone
		vo.setColumnName(getColumnName());
		// The ints are primitives and the strings are immutable, so reassigning them leaves these
		// fields of the copy independent of this object.
		vo.setColType(getColType());
		vo.setScale(getScale());
		vo.setStrColType(getStrColType());
		vo.setSize(getSize());

		return vo;
	}

	public int getColType() {
		return this.m_colType;
	}

	public String getColumnName() {
		return this.m_columnName;
	}

	/**
	 * 得到 VO 的名称，返回 null：不需要提示名称。
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String getEntityName() {
		return null;
	}

	public int getScale() {
		return this.m_scale;
	}

	public int getSize() {
		return this.m_size;
	}

	public String getStrColType() {
		return this.m_strColType;
	}

	public boolean isPK() {
		return this.m_isPK;
	}

	public void setColType(int colType) {
		this.m_colType = colType;
	}

	public void setColumnName(String columnName) {
		this.m_columnName = columnName;
	}

	public void setIsPK(boolean b) {
		this.m_isPK = b;
	}

	public void setScale(int scale) {
		this.m_scale = scale;
	}

	public void setSize(int size) {
		this.m_size = size;
	}

	public void setStrColType(String strColType) {
		this.m_strColType = strColType;
	}

	/**
	 * 校验数据的合法性。
	 */
	public void validate() throws ValidationException {
	}
}
