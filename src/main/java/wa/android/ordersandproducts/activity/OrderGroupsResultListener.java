/*
 * Handles the response that loads the order groups for OrdersListActivity. On success it dismisses
 * the progress dialog, fills OrderListCache from the component instances, then sets up search and
 * refreshes the list. On failure it dismisses the dialog and stops the list's loading indicator if
 * a reload or refresh was running.
 */
package wa.android.ordersandproducts.activity;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.framework.network.response.ComponentResponse;

class OrderGroupsResultListener implements BaseActivity.OnResponseListener
{
	final OrdersListActivity activity;

	OrderGroupsResultListener(OrdersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		this.activity.progressDialog.dismiss();
		if (response == null)
			App.log('e', OrdersListActivity.class, "componentinstancesVO in resResultVO is null ! ");
		else {
			// The application context is set on the cache before loadOrders runs; search setup and
			// the list refresh come after the cache is filled.
			OrderListCache.setContext(this.activity.getApplicationContext());
			OrderListCache.loadOrders(response.getComponentInstances(), this.activity);
			this.activity.initSearch();
			this.activity.refreshListView();
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', OrdersListActivity.class, "getOrderGroupsAndGetOrderCondition fail responsed");
		this.activity.progressDialog.dismiss();
		if (this.activity.reloading || this.activity.refreshing)
			this.activity.listView.stopLoading();
	}
}
