/*
 * One group's code and name as text, filled by reflection.
 */
package nc.vo.wa.component.order;

public class GroupInfoVO {
	private String groupcode;
	private String groupname;

	public String getGroupcode() {
		return groupcode;
	}

	public String getGroupname() {
		return groupname;
	}
}
