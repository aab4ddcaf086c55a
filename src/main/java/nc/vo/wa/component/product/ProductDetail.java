/*
 * Product detail: a name plus content sections as WAGroup, each section with RowVO rows.
 */
package nc.vo.wa.component.product;

import java.util.List;

import nc.vo.wa.component.struct.WAGroup;

public class ProductDetail {
	private String name;
	private List<WAGroup> contentlist;

	public String getName() {
		return name;
	}

	public List<WAGroup> getContentlist() {
		return contentlist;
	}
}
