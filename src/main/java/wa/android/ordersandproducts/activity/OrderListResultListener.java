/*
 * Loads a page of orders into OrderListCache when a list request succeeds, then refreshes the list
 * view; search is not set up again here. On failure it logs, dismisses the progress dialog and
 * stops the loading indicator if a reload or refresh was in progress.
 */
package wa.android.ordersandproducts.activity;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.framework.network.response.ComponentResponse;

class OrderListResultListener implements BaseActivity.OnResponseListener
{
	final OrdersListActivity activity;

	OrderListResultListener(OrdersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		// A null response is only logged, and the list keeps what it already shows.
		if (response == null)
			App.log('e', OrdersListActivity.class, "componentinstancesVO in resResultVO is null ! ");
		else {
			OrderListCache.setContext(this.activity.getApplicationContext());
			OrderListCache.loadOrders(response.getComponentInstances(), this.activity);
			this.activity.refreshListView();
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', OrdersListActivity.class, "getOrderList fail responsed");
		this.activity.progressDialog.dismiss();
		if (this.activity.reloading || this.activity.refreshing)
			this.activity.listView.stopLoading();
	}
}
