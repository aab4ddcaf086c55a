/*
 * A customer's detail: a title plus WAGroup sections, each section carrying its own RowVO rows.
 */
package nc.vo.wa.component.customer;

import java.util.List;

import nc.vo.wa.component.struct.WAGroup;

public class CustomerDetail {
	private String title;
	private List<WAGroup> group;

	public String getTitle() {
		return title;
	}

	public List<WAGroup> getGroup() {
		return group;
	}
}
