/*
 * Holds a session id as text, with a plain getter and setter.
 */
package nc.vo.wa.component.struct;

public class SessionVO {
	private String sessionid;

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}
