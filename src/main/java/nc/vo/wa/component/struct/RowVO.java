/*
 * One row: a text id and style plus its ItemVO entries, filled by reflection.
 */
package nc.vo.wa.component.struct;

import java.util.List;

public class RowVO {
	private String id;
	private String style;
	private List<ItemVO> item;

	public String getId() {
		return id;
	}

	public String getStyle() {
		return style;
	}

	public List<ItemVO> getItem() {
		return item;
	}
}
