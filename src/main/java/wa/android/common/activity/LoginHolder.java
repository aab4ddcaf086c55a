/*
 * Carries the log-in screen to the log-in response handler.
 */
package wa.android.common.activity;

class LoginHolder {
	final LoginActivity activity;
	LoginHolder(LoginActivity activity) { this.activity = activity; }
}
