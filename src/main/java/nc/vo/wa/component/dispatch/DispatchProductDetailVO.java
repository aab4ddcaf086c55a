/*
 * A dispatched product's detail, given only as WAGroup content sections.
 */
package nc.vo.wa.component.dispatch;

import java.util.List;

import nc.vo.wa.component.struct.WAGroup;

public class DispatchProductDetailVO {
	private List<WAGroup> contentlist;

	public List<WAGroup> getContentlist() {
		return contentlist;
	}
}
