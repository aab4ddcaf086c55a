/*
 * Wraps a list of GroupInfoVO entries, filled by reflection.
 */
package nc.vo.wa.component.order;

import java.util.List;

public class OrderGroupsVO {
	private List<GroupInfoVO> groupinfolist;

	public List<GroupInfoVO> getGroupinfolist() {
		return groupinfolist;
	}
}
