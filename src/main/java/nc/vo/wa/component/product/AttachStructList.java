/*
 * Wraps a list of Attach entries, filled by reflection.
 */
package nc.vo.wa.component.product;

import java.util.List;

public class AttachStructList {
	private List<Attach> list;

	public List<Attach> getList() {
		return list;
	}
}
