/*
 * Applies a group-code menu choice to the orders list. After a permission check it maps the item
 * title to a date type, clears the cached groups and the search text, resets paging and reloads
 * the orders.
 */
package wa.android.ordersandproducts.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import wa.android.config.PermissionManager;
import wa.android.ordersandproducts.index.OrderListCache;

class GroupCodeMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
	final GroupCodeMenuClickListener parent;
	
	GroupCodeMenuItemListener(GroupCodeMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		PermissionManager manager = PermissionManager.initPermissions(parent.activity, null);
		// Without permission "SA03010201" nothing changes; false is returned in both cases.
		if (manager.hasPermission("SA03010201")) {
			String key = item.getTitle().toString();
			parent.activity.handleTypeButton.setText(key);
			// The menu title is the lookup key, so menu titles must match keys in dateTypeNames,
			// or dateType becomes null.
			parent.activity.dateType = parent.activity.dateTypeNames.get(key);
			OrderListCache.getInstance().getOrderGroups().clear();
			OrderListCache.getInstance().getGroupNames().clear();
			parent.activity.searchBar.setText("");
			// Line "1" and an empty condition make the reload fetch the first page, unfiltered.
			parent.activity.startLine = "1";
			parent.activity.condition = "";
			parent.activity.reloadOrders();
			return false;
		}
		return false;
	}

}
