/*
 * Shows the focused or normal password icon as the password field gains or loses focus. On gaining
 * focus it also resets the account icon that AccountFocusListener set to focused.
 */
package wa.android.common.activity;

import android.view.View;

import wa.android.u8.orderandproduct.R;

class PasswordFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;
	PasswordFocusListener(LoginActivity activity) { this.activity = activity; }
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.passwordIcon.setImageResource(R.drawable.login_icon_password_focus);
			activity.accountIcon.setImageResource(R.drawable.login_icon_zhangtao_initial);
		} else {
			activity.passwordIcon.setImageResource(R.drawable.login_icon_password_initial);
		}
	}

}
