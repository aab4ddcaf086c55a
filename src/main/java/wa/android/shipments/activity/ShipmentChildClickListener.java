/*
 * Opens ShipmentDetailActivity for a tapped order row in the grouped list when the user holds
 * permission SA03020104; otherwise it shows a no-permission toast. The row is looked up in
 * shipmentsData's order groups by group and child position. Its extra, label and selected state
 * become the OrderId, OrderCode and Focus extras.
 */
package wa.android.shipments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;


import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.PermissionManager;
import wa.android.u8.orderandproduct.R;

class ShipmentChildClickListener implements ExpandableListView.OnChildClickListener {

    final ShipmentsListActivity activity;

    ShipmentChildClickListener(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        if (PermissionManager.initPermissions(activity, null).hasPermission("SA03020104")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The positions come from the expandable list, so shipmentsData must hold the same
            // groups in the same order as the adapter shows.
            OPListItemViewData child = activity.shipmentsData.getOrderGroups().get(groupPosition)
                    .get(childPosition);
            bundle.putString("OrderId", child.getExtra());
            child = activity.shipmentsData.getOrderGroups().get(groupPosition)
                    .get(childPosition);
            bundle.putString("OrderCode", child.getLabel());
            child = activity.shipmentsData.getOrderGroups().get(groupPosition)
                    .get(childPosition);
            bundle.putBoolean("Focus", child.isSelected());
            intent.putExtras(bundle);
            intent.setClass(activity, ShipmentDetailActivity.class);
            // Uses request code 1 here, where ShipmentListItemClickListener uses 0 to open the
            // same screen.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.toastMsg(activity.getString(R.string.no_permission));
        }
        // Returns false, so the click is not reported as handled.
        return false;
    }
}
