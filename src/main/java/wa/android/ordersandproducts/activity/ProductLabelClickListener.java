/*
 * Handles taps on the product screen's labels by view id. Id 0 opens SaleOrderActivity, 1 opens
 * InventoryAmountActivity and 2 opens SalesAmountActivity. Each first checks a permission code
 * through PermissionManager and calls showNoPermission when it is missing; any other id does
 * nothing. Every target receives the product id in its bundle and is started for a result with
 * request code 0.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import wa.android.common.view.MALabelLayout;
import wa.android.config.PermissionManager;

class ProductLabelClickListener implements MALabelLayout.OnLabelClickListener {
	final ProductContentActivity activity;

	ProductLabelClickListener(ProductContentActivity productContentActivity) {
		activity = productContentActivity;
	}

	// 标签的监听函数，根据id跳转相应的模块。
	@Override
	public void onLabelClick(View vw) {
		// The cast requires every label view to be a TextView; its text is used only in the log
		// line.
		TextView tv = (TextView) vw;
		Log.v("label\u6807\u7b7e",(tv.getText() + "--" + vw.getId()));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Ids are matched as the plain numbers 0, 1 and 2, and each case uses its own permission
		// code.
		switch (vw.getId()) {
		case 0:
			if (!PermissionManager.initPermissions(activity, null)
			.hasPermission("SA03010201")) {
				activity.showNoPermission();
				break;
			}
			intent.setClass(activity, SaleOrderActivity.class);
			// Sale orders are requested as the first page, start line "1" with count "50", all
			// passed as strings.
			bundle.putString("title", activity.productTitle);
			bundle.putString("Count", "50");
			bundle.putString("ProductId", activity.productId);
			bundle.putString("StartLine", "1");
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
			break;
		case 1:
			if (!PermissionManager.initPermissions(activity, null).hasPermission(
					"ST020107_01"))
			{
				activity.showNoPermission();
			}
			else{
				intent.setClass(activity, InventoryAmountActivity.class);
				bundle.putString("ProductId", activity.productId);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 0);
			}
			break;
		case 2:
			if (!PermissionManager.initPermissions(activity, null).hasPermission(
					"SA0322_01")) 
			{
				activity.showNoPermission();
			}
			else {
				intent.setClass(activity, SalesAmountActivity.class);
				bundle.putString("ProductId", activity.productId);
				// Besides the id, the sales amount screen receives the product code, name, spec
				// and unit taken from the activity's fields.
				bundle.putString("productcode", activity.productCode);
				bundle.putString("productname", activity.productName);
				bundle.putString("productspec", activity.productSpec);
				bundle.putString("productunit", activity.productUnit);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 0);
			}
			break;
		default:

			break;
		}
	}
}
