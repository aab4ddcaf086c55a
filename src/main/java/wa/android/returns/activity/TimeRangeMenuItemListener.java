/*
 * Handles a time range choice only when permission SA03020301 is granted; without it the tap is
 * ignored.
 */
package wa.android.returns.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import wa.android.config.PermissionManager;
import wa.android.returns.index.ReturnIdMap;

/**
 * Applies the time range chosen from the popup and reloads from the first line.
 */
class TimeRangeMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final TimeRangeMenuClickListener owner;

	TimeRangeMenuItemListener(TimeRangeMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (PermissionManager.initPermissions(owner.activity, null).hasPermission("SA03020301")) {
			String title = item.getTitle().toString();
			owner.activity.showTypeButton.setText(title);
			// The item title is looked up in labelToCode to get the time range code, so the menu
			// titles must match its keys.
			owner.activity.timeRange = owner.activity.labelToCode.get(title);
			owner.activity.startLine = "1";
			ReturnIdMap.getInstance().getOrderGroups().clear();
			ReturnIdMap.getInstance().getGroupNames().clear();
			owner.activity.searchBar.setText("");
			owner.activity.condition = "";
			owner.activity.loadMore();
		}
		return false;
	}
}
