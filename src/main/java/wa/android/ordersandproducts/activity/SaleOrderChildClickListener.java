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

/**
 * Opens the order detail screen for the tapped child row of the sale order list, but only when the
 * user holds permission "SA03010104".
 */
class SaleOrderChildClickListener implements OnChildClickListener {
	final SaleOrderActivity activity;
	private final List childData;
	
	SaleOrderChildClickListener(SaleOrderActivity saleorderactivity, List list) {
		super();
		activity = saleorderactivity;
		childData = list;
	}

	public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2,
			int arg3, long arg4) {
		PermissionManager permissionManager = PermissionManager.initPermissions(activity, null);
		if(permissionManager.hasPermission("SA03010104")){
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			// childData holds one list per group; arg2 is the group position and arg3 the child
			// position within it.
			mBundle.putString("OrderId",((OPListItemViewData)((List)childData.get(arg2)).get(arg3)).getExtra());//extra是用在不显示的id
			mBundle.putString("OrderCode",((OPListItemViewData)((List)childData.get(arg2)).get(arg3)).getLabel());
			mBundle.putBoolean("Focus", ((OPListItemViewData) ((List) childData.get(arg2)).get(arg3)).isSelected());
			mIntent.putExtras(mBundle);
			mIntent.setClass(activity, OrderDetailActivity.class);
			activity.startActivityForResult(mIntent, 0);
		}else{
			activity.toastMsg(activity.getString(R.string.no_permission));
		}
		// Returning false leaves the click unconsumed, whether or not the detail screen was
		// started.
		return false;
	}
}
