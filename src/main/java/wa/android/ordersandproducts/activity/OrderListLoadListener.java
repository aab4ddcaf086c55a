/*
 * Handles pull-to-refresh and load-more for the orders list. Refresh clears the cached groups,
 * sets refreshing and reloads from line "1". Load-more moves startLine on by one page and sets
 * reloading. On failure, the result listeners check these two flags to stop the loading indicator.
 */
package wa.android.ordersandproducts.activity;

import wa.android.common.view.WAEXLoadListView;
import wa.android.ordersandproducts.index.OrderListCache;

class OrderListLoadListener implements WAEXLoadListView.OnLoadListener
{
	final OrdersListActivity activity;
	
	OrderListLoadListener(OrdersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The adapter is notified before and after the cache is cleared, so the list sees the
		// emptied groups before the reload.
		this.activity.adapter.notifyDataSetChanged();
		OrderListCache.getInstance().getOrderGroups().clear();
		OrderListCache.getInstance().getGroupNames().clear();
		this.activity.adapter.notifyDataSetChanged();
		this.activity.refreshing = true;
		this.activity.startLine = "1";
		this.activity.reloadOrders();
	}

	@Override
	public void onLoadMore() {
		// only a full page of 25 orders means more may follow; else the list's loading ends at once
		if (this.activity.orderCache.getOrderCount() == 25) {
			this.activity.reloading = true;
			// startLine moves by one page of 25: "1" becomes "26", then "51".
			Integer start = Integer.valueOf(activity.startLine).intValue() + 25;
			activity.startLine = start.toString();
			this.activity.reloadOrders();
		} else {
			this.activity.listView.onRefreshComplete();
		}
	}

}
