/*
 * An order's detail: a text id, code and line number, content sections as WAGroup and product
 * lines as RowVO; with no setters, values arrive by field reflection and unassigned fields stay
 * null.
 */
package nc.vo.wa.component.order;

import java.util.List;

import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAGroup;

public class OrderDetailVO {
	private String orderid;
	private String ordercode;
	private String linenum;
	private List<WAGroup> contentlist;
	private List<RowVO> orderproductinfo;

	public String getOrderid() {
		return orderid;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public String getLinenum() {
		return linenum;
	}

	public List<WAGroup> getContentlist() {
		return contentlist;
	}

	public List<RowVO> getOrderproductinfo() {
		return orderproductinfo;
	}
}
