/*
 * Log-in answer with attsize, usrid, usrname, the group code, id and name, operatorid and
 * operator, all as text; no setter or constructor assigns them, so they arrive by field
 * reflection.
 */
package nc.vo.wa.component.login;

public class LoginVO {
	private String attsize;
	private String usrid;
	private String usrname;
	private String groupcode;
	private String groupid;
	private String groupname;
	private String operatorid;
	private String operator;

	public String getAttsize() {
		return attsize;
	}

	public String getUsrid() {
		return usrid;
	}

	public String getUsrname() {
		return usrname;
	}

	public String getGroupcode() {
		return groupcode;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public String getOperator() {
		return operator;
	}
}
