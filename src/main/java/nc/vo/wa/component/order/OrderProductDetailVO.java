/*
 * An order's product detail as WAGroup sections, typed as ArrayList rather than List.
 */
package nc.vo.wa.component.order;

import java.util.ArrayList;

import nc.vo.wa.component.struct.WAGroup;

public class OrderProductDetailVO {
	private ArrayList<WAGroup> contentlist;

	public ArrayList<WAGroup> getContentlist() {
		return contentlist;
	}
}
