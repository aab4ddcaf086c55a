/*
 * Handles the response to ReturnsListActivity's group-and-condition request. On success it stores
 * the component instances in ReturnIdMap, then sets up the search bar and redraws the list. On
 * failure it closes the dialog and any pending load indicator.
 */
package wa.android.returns.activity;

import wa.android.common.activity.BaseActivity;
import wa.android.common.App;
import wa.android.returns.index.ReturnIdMap;
import wa.framework.network.response.ComponentResponse;

class ListGroupsCallback implements BaseActivity.OnResponseListener {
	final ReturnsListActivity activity;
	
	ListGroupsCallback(ReturnsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ComponentResponse response) {
		activity.progressDialog.dismiss();
		if (response == null) {
			App.log('e', ReturnsListActivity.class,"componentinstancesVO in resResultVO is null ! ");
		} else {
			ReturnIdMap.setContext(activity.getApplicationContext());
			//放置订单类型数据
			ReturnIdMap.saveResponse(response.getComponentInstances());
			activity.initSearch();
			activity.refreshList();
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		activity.progressDialog.dismiss();
		// stopLoading runs only while a load-more or refresh is pending; otherwise the list view
		// is left as it is.
		if(activity.pendingLoadMore || activity.pendingRefresh)
			activity.listView.stopLoading();
		App.log('d', ReturnsListActivity.class, "getOrderGroupsAndGetOrderCondition fail responsed");
	}

}
