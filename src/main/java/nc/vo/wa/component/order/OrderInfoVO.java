/*
 * One order summary: id, code, amount, customer and date, all as text, so amount and date need
 * parsing before any arithmetic or comparison.
 */
package nc.vo.wa.component.order;

public class OrderInfoVO {
	private String orderid;
	private String ordercode;
	private String amount;
	private String customer;
	private String date;

	public String getOrderid() {
		return orderid;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public String getAmount() {
		return amount;
	}

	public String getCustomer() {
		return customer;
	}

	public String getDate() {
		return date;
	}
}
