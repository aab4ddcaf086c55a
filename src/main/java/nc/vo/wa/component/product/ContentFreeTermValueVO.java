/*
 * Wraps the freetermvalue entries as plain strings, filled by reflection.
 */
package nc.vo.wa.component.product;

import java.util.List;

public class ContentFreeTermValueVO {
	private List<String> freetermvalue;

	public List<String> getFreetermvalue() {
		return freetermvalue;
	}
}
