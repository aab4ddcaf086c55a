/*
 * Click handler of the account-set list: it takes the entry at the clicked position from
 * LoginActivity.accounts, stores it and shows its name in the account field.
 */
package wa.android.common.activity;

import android.content.DialogInterface;

import nc.vo.wa.component.login.AccountVO;

/** The chosen account set is kept as GROUP_ID, GROUP_CODE and GROUP_NAME for the log-in. */
class AccountChoiceListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	AccountChoiceListener(LoginActivity activity) { this.activity = activity; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes accounts directly, so the dialog must list the entries in that list's
		// order.
		AccountVO account = activity.accounts.get(which);
		activity.writePreference("GROUP_ID", account.getGroupid());
		activity.writePreference("GROUP_CODE", account.getGroupcode());
		activity.writePreference("GROUP_NAME", account.getGroupname());
		activity.accountSetText.setText(account.getGroupname());
		activity.hasAccounts = true;
	}

}
