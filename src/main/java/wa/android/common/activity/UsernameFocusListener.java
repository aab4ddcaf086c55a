/*
 * Shows the focused or normal user name icon as that field gains or loses focus. On gaining focus
 * it also resets the account icon left focused by AccountFocusListener.
 */
package wa.android.common.activity;

import android.view.View;

import wa.android.u8.orderandproduct.R;

class UsernameFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;
	UsernameFocusListener(LoginActivity activity) { this.activity = activity; }
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.usernameIcon.setImageResource(R.drawable.login_icon_username_focus);
			activity.accountIcon.setImageResource(R.drawable.login_icon_zhangtao_initial);
		} else {
			activity.usernameIcon.setImageResource(R.drawable.login_icon_username_initial);
		}
	}

}
