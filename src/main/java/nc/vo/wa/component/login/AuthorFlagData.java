/*
 * Holds an authorization flag as text, filled by reflection.
 */
package nc.vo.wa.component.login;

public class AuthorFlagData {
	private String authorflag;

	public String getAuthorflag() {
		return authorflag;
	}
}
