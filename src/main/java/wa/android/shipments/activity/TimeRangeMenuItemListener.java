package wa.android.shipments.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import wa.android.config.PermissionManager;
import wa.android.shipments.index.DispatchListCache;

class TimeRangeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final TimeRangeMenuClickListener clickListener;

    TimeRangeMenuItemListener(TimeRangeMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (PermissionManager.initPermissions(clickListener.activity, null).hasPermission("SA03020301")) {
            String title = item.getTitle().toString();
            clickListener.activity.showTypeButton.setText(title);
            // The same labelToValueMap serves the group-code popup too, so it must map the
            // time-range titles as well.
            clickListener.activity.pubTimeRange = clickListener.activity.labelToValueMap.get(title);
            clickListener.activity.startLine = "1";
            DispatchListCache.getInstance().getOrderGroups().clear();
            DispatchListCache.getInstance().getGroupNames().clear();
            clickListener.activity.searchBar.setText("");
            clickListener.activity.searchCondition = "";
            clickListener.activity.refreshOrders();
        }
        // Returns false whether or not the check passed; without the permission nothing changes.
        return false;
    }
}
