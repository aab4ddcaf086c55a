/*
 * Handles a tap on a return in the grouped list: with permission SA03020204 it takes the entry at
 * the tapped group and child from ReturnIdMap and opens ReturnsDetailActivity for result with
 * request code 1, passing the entry's extra as OrderId, its label as OrderCode and its selected
 * flag as Focus; without that permission it only shows the no-permission toast.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.PermissionManager;
import wa.android.returns.index.ReturnIdMap;
import wa.android.u8.orderandproduct.R;

/**
 * Opens the return detail for a tapped entry (request code 1), with its follow state as Focus.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final ReturnsListActivity activity;

	ChildClickListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (PermissionManager.initPermissions(activity, null).hasPermission("SA03020204")) {
			OPListItemViewData child = ReturnIdMap.getInstance().getOrderGroups().get(groupPosition).get(childPosition);
			Intent intent = new Intent(activity, ReturnsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("OrderId", child.getExtra());
			bundle.putString("OrderCode", child.getLabel());
			bundle.putBoolean("Focus", child.isSelected());
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 1);
		} else {
			activity.toastMsg(activity.getString(R.string.no_permission));
		}
		// Returning false leaves the click unconsumed in both cases.
		return false;
	}
}
