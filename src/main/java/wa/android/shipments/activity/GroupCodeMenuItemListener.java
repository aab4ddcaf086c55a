/*
 * Handles a pick from the group-code popup when the user holds permission SA03020301. It maps the
 * item title to a group code through labelToValueMap, resets paging, the search and the cached
 * groups, then reloads the orders.
 */
package wa.android.shipments.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import wa.android.config.PermissionManager;
import wa.android.shipments.index.DispatchListCache;

class GroupCodeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final GroupCodeMenuClickListener clickListener;

    GroupCodeMenuItemListener(GroupCodeMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (PermissionManager.initPermissions(clickListener.activity, null).hasPermission("SA03020301")) {
            String title = item.getTitle().toString();
            clickListener.activity.handleTypeButton.setText(title);
            clickListener.activity.groupCode = clickListener.activity.labelToValueMap.get(title);
            // Cached groups and names are cleared so the reload starts from an empty list instead
            // of adding to the previous group's rows.
            DispatchListCache.getInstance().getOrderGroups()
                    .clear();
            DispatchListCache.getInstance().getGroupNames()
                    .clear();
            clickListener.activity.startLine = "1";
            clickListener.activity.searchBar.setText("");
            clickListener.activity.searchCondition = "";
            clickListener.activity.refreshOrders();
        }
        // Returns false whether or not the check passed; without the permission the pick changes
        // nothing.
        return false;
    }
}
