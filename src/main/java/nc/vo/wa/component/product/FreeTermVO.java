/*
 * One free term's id and name, both as text, filled by reflection.
 */
package nc.vo.wa.component.product;

public class FreeTermVO {
	private String freetermid;
	private String freetermname;

	public String getFreetermid() {
		return freetermid;
	}

	public String getFreetermname() {
		return freetermname;
	}
}
