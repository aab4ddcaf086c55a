/*
 * Opens the order detail screen for a tapped child row of the sale-order list if the user holds
 * permission "SA03010104", and otherwise shows a no-permission toast. The row is found in
 * childData by group, then by child. Its extra is passed as the order id, its label as the order
 * code and its selected state as "Focus".
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import java.util.List;

import wa.android.config.PermissionManager;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.u8.orderandproduct.R;

class SaleOrderChildClickListener implements OnChildClickListener {
	final SaleOrderActivity activity;
	private final List childData;
	
	SaleOrderChildClickListener(SaleOrderActivity saleorderactivity, List list) {
		super();
		activity = saleorderactivity;
		childData = list;
	}

	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
			int childPosition, long id) {
		// Permissions are loaded again on every click rather than kept between clicks.
		PermissionManager permissionManager = PermissionManager.initPermissions(activity, null);
		if(permissionManager.hasPermission("SA03010104")){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// childData holds one list per group.
			bundle.putString("OrderId",((OPListItemViewData)((List)childData.get(groupPosition)).get(childPosition)).getExtra());//extra是用在不显示的id
			bundle.putString("OrderCode",((OPListItemViewData)((List)childData.get(groupPosition)).get(childPosition)).getLabel());
			bundle.putBoolean("Focus", ((OPListItemViewData) ((List) childData.get(groupPosition)).get(childPosition)).isSelected());
			intent.putExtras(bundle);
			intent.setClass(activity, OrderDetailActivity.class);
			activity.startActivityForResult(intent, 0);
		}else{
			activity.toastMsg(activity.getString(R.string.no_permission));
		}
		// False is returned whether or not the detail screen opened, so the list treats the click
		// as not handled.
		return false;
	}
}
