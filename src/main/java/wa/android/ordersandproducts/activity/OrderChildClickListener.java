/*
 * Opens OrderDetailActivity for an order tapped in the grouped orders list if the user holds the
 * permission checked here; otherwise it shows a no-permission toast. The order is found by group
 * and child position in the activity's order cache, so those positions must match the cached
 * groups.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import wa.android.config.PermissionManager;
import wa.android.u8.orderandproduct.R;

class OrderChildClickListener implements ExpandableListView.OnChildClickListener
{
	final OrdersListActivity activity;
	
	OrderChildClickListener(OrdersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		PermissionManager manager = PermissionManager.initPermissions(activity, null);
		if (manager.hasPermission("SA03010104")) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			// The cached item's extra is the order id, its label is the order code, and its
			// selected state is sent as "Focus".
			b.putString("OrderId",
					activity.orderCache.getOrderGroups().get(groupPosition).get(childPosition).getExtra());
			b.putString("OrderCode",
					activity.orderCache.getOrderGroups().get(groupPosition).get(childPosition).getLabel());
			b.putBoolean("Focus",
					activity.orderCache.getOrderGroups().get(groupPosition).get(childPosition).isSelected());
			intent.putExtras(b);
			intent.setClass(activity, OrderDetailActivity.class);
			activity.startActivityForResult(intent, 1);
		} else {
			activity.toastMsg(activity.getString(R.string.no_permission));
		}
		// The click is left unconsumed whether or not the detail screen was opened.
		return false;
	}

}
