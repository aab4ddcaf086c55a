/*
 * One product's code, name, spec and unit with avaquantity, nowhavequantity, mayincome and
 * mayoutcome, all as text; unlike InventoryAvaQuantity it has no per-warehouse list, and nothing
 * here sets a field, so values arrive by reflection.
 */
package nc.vo.wa.component.product;

public class SaleAvaQuantity {
	private String productcode;
	private String productname;
	private String productspec;
	private String productunit;
	private String avaquantity;
	private String nowhavequantity;
	private String mayincome;
	private String mayoutcome;

	public String getProductcode() {
		return productcode;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductspec() {
		return productspec;
	}

	public String getProductunit() {
		return productunit;
	}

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
}
