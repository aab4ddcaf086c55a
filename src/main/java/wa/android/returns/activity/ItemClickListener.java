/*
 * Starts ReturnsDetailActivity for the tapped row of ReturnsListActivity.items, or shows the
 * no-permission toast when permission SA03020204 is missing.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import wa.android.config.PermissionManager;
import wa.android.u8.orderandproduct.R;

/**
 * Opens the return detail for a tapped entry of the flat list, followed.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final ReturnsListActivity activity;

	ItemClickListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (PermissionManager.initPermissions(activity, null).hasPermission("SA03020204")) {
			Intent intent = new Intent(activity, ReturnsDetailActivity.class);
			Bundle bundle = new Bundle();
			// The row's extra holds the return id and its label holds the return code. Position
			// indexes items directly, so items must match the adapter's order.
			bundle.putString("OrderId", activity.items.get(position).getExtra());
			bundle.putString("OrderCode", activity.items.get(position).getLabel());
			bundle.putBoolean("Focus", true);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		} else {
			activity.toastMsg(activity.getString(R.string.no_permission));
		}
	}
}
