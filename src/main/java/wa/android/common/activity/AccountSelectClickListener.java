/*
 * Opens the login activity's account list on click, the same call AccountFocusListener makes when
 * the account field gains focus.
 */
package wa.android.common.activity;

import android.view.View;

class AccountSelectClickListener implements View.OnClickListener {

	final LoginActivity activity;
	AccountSelectClickListener(LoginActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		activity.showAccountList();
	}

}
