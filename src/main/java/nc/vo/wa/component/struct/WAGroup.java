/*
 * A named section with a groupname, an untyped orderlist whose elements callers must cast, and its
 * RowVO rows.
 */
package nc.vo.wa.component.struct;

import java.util.List;

public class WAGroup {
	private String name;
	private String groupname;
	private List orderlist;
	private List<RowVO> row;

	public String getName() {
		return name;
	}

	public String getGroupname() {
		return groupname;
	}

	public List getOrderlist() {
		return orderlist;
	}

	public List<RowVO> getRow() {
		return row;
	}
}
