/*
 * Inventory figures avaquantity, nowhavequantity, mayincome, mayoutcome and warehousenum, plus a
 * WarehouseInfo list in contentlist; every figure is text, so any arithmetic on them needs parsing
 * first.
 */
package nc.vo.wa.component.product;

import java.util.List;

public class InventoryAvaQuantity {
	private String avaquantity;
	private String nowhavequantity;
	private String mayincome;
	private String mayoutcome;
	private String warehousenum;
	private List<WarehouseInfo> contentlist;

	public String getAvaquantity() {
		return avaquantity;
	}

	public String getNowhavequantity() {
		return nowhavequantity;
	}

	public String getMayincome() {
		return mayincome;
	}

	public String getMayoutcome() {
		return mayoutcome;
	}

	public String getWarehousenum() {
		return warehousenum;
	}

	public List<WarehouseInfo> getContentlist() {
		return contentlist;
	}
}
