/*
 * Switches screens from the orders list's action-bar navigation. MenuHelper maps the item id to a
 * target activity. No class gives a no-permission toast, the orders list itself means staying put,
 * and any other class is started with the menu index while this activity finishes.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import wa.android.common.MenuHelper;
import wa.android.u8.orderandproduct.R;

class OrdersMenuItemClickListener implements ActionBar.OnNavigationListener
{
	final OrdersListActivity activity;
	
	OrdersMenuItemClickListener(OrdersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Class cls = MenuHelper.getActivityClass((int) itemId);
		if (cls == null) {
			activity.toastMsg(activity.getResources().getString(R.string.no_permission));
		} else if (cls == OrdersListActivity.class) {
			// 当前Activity
		} else {
			Intent intent = new Intent();
			intent.putExtra("menuIndex", (int) itemId);
			intent.setClass(activity, MenuHelper.getActivityClass((int) itemId));
			activity.startActivity(intent);
			activity.finish();
			// True is returned only when the screen changes; both other cases return false.
			return true;
		}
		return false;
	}

}
