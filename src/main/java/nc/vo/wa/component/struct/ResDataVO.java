/*
 * Untyped answer rows; callers cast each element, as AccountListCallback does to AccountVO.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;

public class ResDataVO {
	private List list;

	public ArrayList getList() {
		return (ArrayList) list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
