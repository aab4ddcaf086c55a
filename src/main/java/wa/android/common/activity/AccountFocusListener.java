/*
 * When the account field gains focus, hides the soft keyboard, marks the account icon as focused,
 * shows the account layout and opens the account list; losing focus changes nothing.
 */
package wa.android.common.activity;

import android.view.View;

import wa.android.u8.orderandproduct.R;

class AccountFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;
	AccountFocusListener(LoginActivity activity) { this.activity = activity; }
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// 隐藏软键盘
			activity.closeKeyBoard();
			activity.accountIcon.setImageResource(R.drawable.login_icon_zhangtao_focus);
			activity.accountLayout.setVisibility(View.VISIBLE);
			activity.showAccountList();
		}
	}

}
