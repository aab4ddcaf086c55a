/*
 * Sign-in settings as text (server, user, password, account, accountname, type, taskid); it is
 * Serializable, so it can travel in an Intent extra, and without setters it is filled by
 * reflection or deserialization.
 */
package nc.vo.wa.component.login;

import java.io.Serializable;

public class SingleSignInfo implements Serializable {
	private String server;
	private String user;
	private String password;
	private String account;
	private String accountname;
	private String type;
	private String taskid;

	public String getServer() {
		return server;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getAccount() {
		return account;
	}

	public String getAccountname() {
		return accountname;
	}

	public String getType() {
		return type;
	}

	public String getTaskid() {
		return taskid;
	}
}
