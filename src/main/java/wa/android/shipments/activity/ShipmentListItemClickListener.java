/*
 * Opens ShipmentDetailActivity for a row of the flat order list when the user holds permission
 * SA03020104, passing the row's extra as OrderId and its label as OrderCode. Without that
 * permission a no-permission toast is shown.
 */
package wa.android.shipments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import wa.android.config.PermissionManager;
import wa.android.u8.orderandproduct.R;

class ShipmentListItemClickListener implements AdapterView.OnItemClickListener {

    final ShipmentsListActivity activity;

    ShipmentListItemClickListener(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PermissionManager.initPermissions(activity, null).hasPermission("SA03020104")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // position indexes listItems directly, so listItems must be in the same order as the
            // rows shown.
            bundle.putString("OrderId", activity.listItems.get(position).getExtra());
            bundle.putString("OrderCode", activity.listItems.get(position).getLabel());
            // Focus is always true here, while the grouped list passes each row's own selected
            // state.
            bundle.putBoolean("Focus", true);
            intent.setClass(activity, ShipmentDetailActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        } else {
            activity.toastMsg(activity.getResources().getString(R.string.no_permission));
        }
    }
}
