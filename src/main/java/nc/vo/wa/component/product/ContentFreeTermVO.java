/*
 * Wraps a list of FreeTermVO entries, filled by reflection.
 */
package nc.vo.wa.component.product;

import java.util.List;

public class ContentFreeTermVO {
	private List<FreeTermVO> freeterm;

	public List<FreeTermVO> getFreeterm() {
		return freeterm;
	}
}
