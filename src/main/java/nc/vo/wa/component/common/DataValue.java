/*
 * Wraps a single text value; there is no setter, so reflection fills it.
 */
package nc.vo.wa.component.common;

public class DataValue {
	private String value;

	public String getValue() {
		return value;
	}
}
