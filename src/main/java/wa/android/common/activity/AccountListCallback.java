/*
 * Handles the account-set answer: it scans every component for actions whose type matches
 * ApiMethodNames.accountMethod, ignoring case, and on flag 0 replaces LoginActivity.accounts with
 * the rows and shows the list.
 */
package wa.android.common.activity;

import java.util.ArrayList;

import nc.vo.wa.component.login.AccountVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;

import wa.android.config.ApiMethodNames;
import wa.framework.network.response.ComponentResponse;

/** The answer to WA00001/getAccount: the server's account sets, then shown for choice. */
class AccountListCallback implements BaseActivity.OnResponseListener {

	final LoginActivity activity;
	AccountListCallback(LoginActivity activity) { this.activity = activity; }

	@Override
	public void onSuccess(ComponentResponse response) {
		for (WAComponentInstanceVO waciVO : response.getComponentInstances().getWaci()) {
			for (Action action : waciVO.getActions().getActions()) {
				if (!ApiMethodNames.accountMethod.equalsIgnoreCase(action.getActiontype()))
					continue;
				ResResultVO res = action.getResresulttags();
				// A nonzero flag shows the server's desc and returns, ending the whole scan and
				// leaving any earlier accounts list in place.
				if (res.getFlag() != 0) {
					activity.toastMsg(res.getDesc());
					return;
				}
				activity.accounts = new ArrayList<AccountVO>();
				// Only the first ServiceCodeRes is read, and each row is cast to AccountVO, so a
				// row of any other type throws ClassCastException.
				for (Object obj : res.getServcieCodesRes().getScres().get(0).getResdata().getList())
					activity.accounts.add((AccountVO) obj);
				activity.showAccountList();
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		// requestVO calls this when the post throws or the server answers with a status other than
		// HTTP 200.
		activity.toastMsg("无法连接服务器，请检查连接设置");
	}

}
