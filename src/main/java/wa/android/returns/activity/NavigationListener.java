/*
 * Maps the id of the chosen action bar entry to a screen class through MenuHelper.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import wa.android.common.MenuHelper;
import wa.android.u8.orderandproduct.R;

/**
 * Switches modules from the action bar list: another screen replaces this one with its
 * "menuIndex".
 */
class NavigationListener implements ActionBar.OnNavigationListener {
	final ReturnsListActivity activity;

	NavigationListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Class<?> cls = MenuHelper.getActivityClass((int) itemId);
		// A null class is treated as no permission: a toast is shown and false is returned.
		if (cls == null) {
			activity.toastMsg(activity.getResources().getString(R.string.no_permission));
		} else if (cls != ReturnsListActivity.class) {
			Intent intent = new Intent(activity, cls);
			intent.putExtra("menuIndex", (int) itemId);
			activity.startActivity(intent);
			activity.finish();
			return true;
		}
		return false;
	}
}
