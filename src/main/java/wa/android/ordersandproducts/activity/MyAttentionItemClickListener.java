/*
 * Routes a tap on an attention-list row to the matching detail screen, chosen by the activity's
 * currentType. Orders, returns and dispatches are gated by a permission code and show a
 * no-permission toast when it is missing; products open without a check. The tapped position
 * indexes the list for that type, so the shown list must be the one named by currentType, which
 * MyAttentionTabListener sets alongside the adapter's items.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import wa.android.config.PermissionManager;
import wa.android.returns.activity.ReturnsDetailActivity;
import wa.android.shipments.activity.ShipmentDetailActivity;
import wa.android.u8.orderandproduct.R;

class MyAttentionItemClickListener implements AdapterView.OnItemClickListener{
	final MyAttentionActivity activity;
	
	MyAttentionItemClickListener(final MyAttentionActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
		
		Intent intent = new Intent();
		Bundle extras = new Bundle();	
		switch(activity.currentType){
		case ORDER:
			// Permissions are fetched again on every tap, with null as the second argument.
			if(PermissionManager.initPermissions(activity, null).hasPermission("SA03010104")){
				// The order id travels in the row's extra and the display code in its label; Focus
				// is always sent as true from this screen.
				extras.putString("OrderId", activity.orderItems.get(position).getExtra());
				extras.putString("OrderCode", activity.orderItems.get(position).getLabel());
				extras.putBoolean("Focus", true);
				intent.setClass(activity, OrderDetailActivity.class);
				intent.putExtras(extras);
				activity.startActivityForResult(intent, 0);
			}else{
				activity.toastMsg(activity.getString(R.string.no_permission));
			}			
			break;
		case PRODUCT:
			intent.setClass(activity, ProductContentActivity.class);
			// Unlike the other three types, the product id is taken from the row's label rather
			// than its extra.
			extras.putString("ProductId", activity.productItems.get(position).getLabel());
			extras.putBoolean("Focus", true);
			intent.putExtras(extras);
			activity.startActivityForResult(intent, 0);
			break;
		case RETURNS:
			if(PermissionManager.initPermissions(activity, null).hasPermission("SA03020204")){
				// Returns reuse the OrderId and OrderCode keys for the return document's id and
				// code.
				extras.putString("OrderId", activity.returnItems.get(position).getExtra());
				extras.putString("OrderCode", activity.returnItems.get(position).getLabel());
				extras.putBoolean("Focus", true);
				intent.setClass(activity, ReturnsDetailActivity.class);
				intent.putExtras(extras);
				activity.startActivityForResult(intent, 0);
			}else{
				activity.toastMsg(activity.getString(R.string.no_permission));
			}
			break;
		case DISPATCH:
			if(PermissionManager.initPermissions(activity, null).hasPermission("SA03020104")){
				// Dispatches also reuse the OrderId and OrderCode keys, taking them from the
				// dispatch row's extra and label.
				extras.putString("OrderId", activity.dispatchItems.get(position).getExtra());
				extras.putString("OrderCode", activity.dispatchItems.get(position).getLabel());
				extras.putBoolean("Focus", true);
				intent.setClass(activity, ShipmentDetailActivity.class);
				intent.putExtras(extras);
				activity.startActivityForResult(intent, 0);
			}else{
				activity.toastMsg(activity.getString(R.string.no_permission));
			}
			break;
		}
	}
}
