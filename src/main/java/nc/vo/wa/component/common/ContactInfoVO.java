/*
 * One contact property as name, value and message type text; with no setter, the fields arrive
 * only by reflection.
 */
package nc.vo.wa.component.common;

public class ContactInfoVO {
	private String propname;
	private String propvalue;
	private String msgtype;

	public String getPropname() {
		return propname;
	}

	public String getPropvalue() {
		return propvalue;
	}

	public String getMsgtype() {
		return msgtype;
	}
}
