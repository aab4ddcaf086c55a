/*
 * Handles the shipments-list response. It closes the progress dialog, stores the component
 * instances in DispatchListCache, then calls initSearch before updateList. On failure it closes
 * the dialog, and stops the loading footer when a load-more or refresh was pending.
 */
package wa.android.shipments.activity;

import wa.android.common.activity.BaseActivity;
import wa.android.common.App;
import wa.android.shipments.index.DispatchListCache;
import wa.framework.network.response.ComponentResponse;

class ShipmentsListCallback implements BaseActivity.OnResponseListener {

    final ShipmentsListActivity activity;

    ShipmentsListCallback(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComponentResponse componentResponse) {
        activity.progressDialog.dismiss();

        // A null response is logged and nothing is stored, so the list keeps what it had.
        if (null == componentResponse) {
            App.log('e', ShipmentsListActivity.class,
                    "componentinstancesVO in resResultVO is null ! ");
            return;
        } else {

            DispatchListCache.setContext(activity.getApplicationContext());
            DispatchListCache.saveResponse(componentResponse.getComponentInstances());

            // initSearch runs only here. OrderListCallback stores the response the same way but
            // calls only updateList.
            activity.initSearch();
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
                "getOrderGroupsAndGetOrderCondition fail responsed");
    }
}
