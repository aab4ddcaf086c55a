/*
 * Receives the order-list response for ShipmentsListActivity. A non-null response is stored in
 * DispatchListCache and the activity redraws from it through updateList. A failure closes the
 * progress dialog and stops the list's loading footer.
 */
package wa.android.shipments.activity;

import wa.android.common.activity.BaseActivity;
import wa.android.common.App;
import wa.android.shipments.index.DispatchListCache;
import wa.framework.network.response.ComponentResponse;

class OrderListCallback implements BaseActivity.OnResponseListener {

    final ShipmentsListActivity activity;

    OrderListCallback(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComponentResponse componentResponse) {

        // A null response is only logged; nothing is stored and the list is not redrawn.
        if (null == componentResponse) {
            App.log('e', ShipmentsListActivity.class,
                    "componentinstancesVO in resResultVO is null ! ");
            return;

        } else {

            // setContext comes before saveResponse on every success, so the cache has a context
            // when the response is stored.
            DispatchListCache.setContext(activity.getApplicationContext());
            DispatchListCache.saveResponse(componentResponse.getComponentInstances());

            activity.updateList();
        }

    }

    @Override
    public void onFailure(ComponentResponse componentResponse) {
        activity.progressDialog.dismiss();
        // The loading footer is stopped only when a load-more or a refresh was in progress.
        if (activity.pendingLoadMore || activity.refreshing) {
            ShipmentsListActivity.orderListView.stopLoading();
        }
        App.log('d', ShipmentsListActivity.class,
                "getOrderList fail responsed");
    }
}
