/*
 * Applies a time-range menu choice to the orders list. After a permission check it maps the item
 * title to a time range, resets paging, clears the cached groups and the search text, and reloads
 * the orders.
 */
package wa.android.ordersandproducts.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import wa.android.config.PermissionManager;
import wa.android.ordersandproducts.index.OrderListCache;

class TimeRangeMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
	final TimeRangeMenuClickListener parent;
	
	TimeRangeMenuItemListener(TimeRangeMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		PermissionManager manager = PermissionManager.initPermissions(parent.activity, null);
		// Without permission "SA03010201" nothing changes; false is returned in both cases.
		if (manager.hasPermission("SA03010201")) {
			String key = item.getTitle().toString();
			parent.activity.showTypeButton.setText(key);
			// The lookup uses the same dateTypeNames map as the group-code menu, so these menu
			// titles must be keys there too, or pubTimeRange becomes null.
			parent.activity.pubTimeRange = parent.activity.dateTypeNames.get(key);
			parent.activity.startLine = "1";
			OrderListCache.getInstance().getOrderGroups().clear();
			OrderListCache.getInstance().getGroupNames().clear();
			parent.activity.searchBar.setText("");
			parent.activity.condition = "";
			parent.activity.reloadOrders();
			return false;
		}
		return false;
	}

}
