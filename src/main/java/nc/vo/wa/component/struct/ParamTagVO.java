/*
 * Immutable name-value pair, set only by its constructor; Action.appendParameter creates each one.
 */
package nc.vo.wa.component.struct;

public class ParamTagVO {
	private String name;
	private String value;

	public ParamTagVO(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
