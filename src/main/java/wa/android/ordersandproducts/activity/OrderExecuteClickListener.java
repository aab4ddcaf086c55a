/*
 * Opens the order execution screen for the current order line, but only when the user holds the
 * required permission; otherwise it shows the no-permission message and stays on the detail
 * screen.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wa.android.config.PermissionManager;
import wa.android.u8.orderandproduct.R;

class OrderExecuteClickListener implements View.OnClickListener {
    final ProductsDetailActivity activity;
    OrderExecuteClickListener(ProductsDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionManager manager = PermissionManager.initPermissions(activity, null);
        if(manager.hasPermission("SA030105_01")){
            Intent intent = new Intent(activity, OrderExecuteActivity.class);
            Bundle bundle = new Bundle();
            // The order and line ids are read from the detail activity when the click happens, not
            // when the listener is built.
            bundle.putString("OrderId", activity.orderId);
            bundle.putString("LineId", activity.lineId);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        }else{
        	activity.toastMsg(activity.getResources().getString(R.string.no_permission));
        }
    }

}
