/*
 * Holds a search condition's description text, filled by reflection.
 */
package nc.vo.wa.component.common;

public class SearchConditionVO {
	private String conditiondesc;

	public String getConditiondesc() {
		return conditiondesc;
	}
}
