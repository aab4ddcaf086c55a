/*
 * Handles the order-list response for ReturnsListActivity. On success it stores the returned
 * component instances in ReturnIdMap and redraws the list; on failure it closes the progress
 * dialog and stops any pending load indicator.
 */
package wa.android.returns.activity;

import wa.android.common.activity.BaseActivity;
import wa.android.common.App;
import wa.android.returns.index.ReturnIdMap;
import wa.framework.network.response.ComponentResponse;

class OrderListCallback implements BaseActivity.OnResponseListener {
	
	final ReturnsListActivity activity;
	
	OrderListCallback(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		// A null response is only logged, and the list keeps its current content.
		if (response == null) {
			App.log('e', ReturnsListActivity.class,
					"componentinstancesVO in resResultVO is null ! ");
		}else{
			ReturnIdMap.setContext(activity.getApplicationContext());
			ReturnIdMap.saveResponse(response.getComponentInstances());
			activity.refreshList();
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		activity.progressDialog.dismiss();
		if(activity.pendingLoadMore || activity.pendingRefresh)
			activity.listView.stopLoading();
		App.log('d', ReturnsListActivity.class, "getOrderList fail responsed");
	}

}
