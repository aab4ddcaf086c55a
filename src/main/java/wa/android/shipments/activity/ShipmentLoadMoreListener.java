package wa.android.shipments.activity;

import wa.android.common.view.WAEXLoadListView;
import wa.android.shipments.index.DispatchListCache;

class ShipmentLoadMoreListener implements WAEXLoadListView.OnLoadListener {

    final ShipmentsListActivity activity;

    ShipmentLoadMoreListener(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {//refresh
        activity.shipmentsAdapter.notifyDataSetChanged();
        // Both cache lists are cleared and the adapter notified, so the emptied list shows before
        // paging restarts at line 1.
        DispatchListCache.getInstance().getOrderGroups().clear();
        DispatchListCache.getInstance().getGroupNames().clear();
        activity.shipmentsAdapter.notifyDataSetChanged();
        activity.refreshing = true;
        activity.startLine = "1";
        activity.refreshOrders();
    }

    @Override
    public void onLoadMore() {//load more
        // Only a full page of 25 asks for more, and startLine moves by 25, e.g. "1" becomes "26".
        // A shorter page ends paging, and the list's loading with it.
        if (activity.shipmentsData.getOrderCount() == 25) {
            activity.pendingLoadMore = true;
            activity.startLine = String.valueOf(Integer.valueOf(activity.startLine) + 25);
            activity.refreshOrders();
        } else {
            ShipmentsListActivity.orderListView.stopLoading();
        }
    }
}
