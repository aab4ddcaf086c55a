/*
 * One warehouse's id and name with warehouseavaquantity, warehousehavequantity, warehousemayincome
 * and warehousemayoutcome, as listed in InventoryAvaQuantity's contentlist; all are text and
 * filled by reflection.
 */
package nc.vo.wa.component.product;

public class WarehouseInfo {
	private String warehouseid;
	private String warehousename;
	private String warehouseavaquantity;
	private String warehousehavequantity;
	private String warehousemayincome;
	private String warehousemayoutcome;

	public String getWarehouseid() {
		return warehouseid;
	}

	public String getWarehousename() {
		return warehousename;
	}

	public String getWarehouseavaquantity() {
		return warehouseavaquantity;
	}

	public String getWarehousehavequantity() {
		return warehousehavequantity;
	}

	public String getWarehousemayincome() {
		return warehousemayincome;
	}

	public String getWarehousemayoutcome() {
		return warehousemayoutcome;
	}
}
