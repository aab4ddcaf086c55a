/*
 * Tells the single-sign-on receiver base which screens to open: the welcome screen as launcher,
 * the login screen as legacy launcher, and the orders list both as main screen and for every
 * message type.
 */
package wa.android;

import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.WelcomeActivity;
import wa.android.integration.SingleSignReceiver;
import wa.android.ordersandproducts.activity.OrdersListActivity;

public class SSOReceiver extends SingleSignReceiver {

	@Override
	protected Class getLauncherActivity() {
		return WelcomeActivity.class;
	}
	
	@Override
	protected Class getLegacyLauncherActivity() {
		return LoginActivity.class;
	}
	
	@Override
	protected Class getMainActivity() {
		return OrdersListActivity.class;
	}

	@Override
	protected Class getMessageActivity(String msgType) {
		return OrdersListActivity.class;
	}

}
