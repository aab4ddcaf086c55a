/*
 * An order list, held as WAGroup sections rather than OrderInfoVO entries.
 */
package nc.vo.wa.component.order;

import java.util.List;

import nc.vo.wa.component.struct.WAGroup;

public class OrderListVO {
	private List<WAGroup> orderlist;

	public List<WAGroup> getOrderlist() {
		return orderlist;
	}
}
