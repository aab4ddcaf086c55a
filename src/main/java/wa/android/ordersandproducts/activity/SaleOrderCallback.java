/*
 * Handles the sales order list reply: it closes the progress dialog, has OrderListCache load the
 * order components, and then refreshes the activity's list.
 */
package wa.android.ordersandproducts.activity;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.network.response.ComponentResponse;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.ordersandproducts.index.OrderListCache;

class SaleOrderCallback implements BaseActivity.OnResponseListener{
	final SaleOrderActivity activity;
	SaleOrderCallback(SaleOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(ComponentResponse response) {
		/* remove progress */
		activity.progressDialog.dismiss();
		WAComponentInstancesVO compInstancesVO = response.getComponentInstances();
		// A reply without component instances is only logged, and the list is not refreshed.
		if(null == compInstancesVO){
			App.log('e', SaleOrderActivity.class, "componentinstancesVO in resResultVO is null ! ");
		} else {
			// The application context is given to the cache before loadOrders, and refreshList
			// runs afterwards so the list shows what was loaded.
			OrderListCache.setContext(activity.getApplicationContext());
			OrderListCache.loadOrders(response.getComponentInstances(), activity);
			activity.refreshList();
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		
		App.log('d', SaleOrderActivity.class, "SaleOrderActivity fail responsed");
		/* remove progress */
		activity.progressDialog.dismiss();
	}

}
