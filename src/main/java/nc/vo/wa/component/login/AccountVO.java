/*
 * Unlike most response beans it has setters; AccountListCallback casts each answer entry to it,
 * and AccountChoiceListener copies its id, code and name into the COMMON preferences.
 */
package nc.vo.wa.component.login;

/**
 * One account set (账套) in the answer to WA00001/getAccount.
 */
public class AccountVO {
	private String groupid;
	private String groupcode;
	private String groupname;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupcode() {
		return groupcode;
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
}
