/*
 * Wraps a list of ProductInfo entries, filled by reflection.
 */
package nc.vo.wa.component.product;

import java.util.List;

public class ProductList {
	private List<ProductInfo> list;

	public List<ProductInfo> getList() {
		return list;
	}
}
