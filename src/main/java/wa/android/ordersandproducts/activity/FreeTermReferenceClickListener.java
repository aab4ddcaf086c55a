/*
 * Opens the reference picker for one free-term row of SalesAmountActivity, with request code 0. It
 * passes the product id, the row's label as "freetermid" and the row position as
 * "reference.rowpos". SalesAmountResultListener stores each free term's id as the row label, which
 * is the value sent here.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import wa.android.common.conponets.FreeTermReferenceSelect.ReferenceSelectActivity;
import wa.android.common.ui.item.OPListItemViewData;

class FreeTermReferenceClickListener implements OnClickListener {
	final SalesAmountActivity  activity;
	private final OPListItemViewData data;
	private final int position;

	FreeTermReferenceClickListener(
			SalesAmountActivity freeEntryActivity, OPListItemViewData data, int position) {
		super();
		activity = freeEntryActivity;
		this.data = data;
		this.position = position;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, ReferenceSelectActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putString("productId",activity.productId);//产品id
		bundle.putString("freetermid", data.getLabel());
		// The row's current value is used as both the bundle key and its value.
		bundle.putString(data.getValue(), data.getValue());
		bundle.putInt("reference.rowpos", position);
		intent.putExtras(bundle);
		
		activity.startActivityForResult(intent, 0);
	}
}
