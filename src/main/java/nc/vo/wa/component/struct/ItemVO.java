/*
 * One item of a RowVO: value is a list, so an item can carry several strings, while mode, referid,
 * refertype and checkstatus are single text values filled by reflection.
 */
package nc.vo.wa.component.struct;

import java.util.List;

public class ItemVO {
	private List<String> value;
	private String mode;
	private String referid;
	private String refertype;
	private String checkstatus;

	public List<String> getValue() {
		return value;
	}

	public String getMode() {
		return mode;
	}

	public String getReferid() {
		return referid;
	}

	public String getRefertype() {
		return refertype;
	}

	public String getCheckstatus() {
		return checkstatus;
	}
}
