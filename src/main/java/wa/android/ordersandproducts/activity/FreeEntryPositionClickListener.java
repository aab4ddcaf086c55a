/*
 * Opens the free-term quantity screen for one row of SalesAmountActivity, passing only the product
 * id and the row position given to the constructor. It uses the keys "ProductId" and "Position",
 * which differ from the lower-case keys used by FreeEntryClickListener.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class FreeEntryPositionClickListener implements OnClickListener {
	final SalesAmountActivity  activity;
	
	private final int position;
	FreeEntryPositionClickListener(SalesAmountActivity freeEntryActivity, int position) {
		super();
		activity = freeEntryActivity;
		
		this.position = position;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, SalesAmountWithFreeEntryActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putString("ProductId",activity.productId);
		bundle.putInt("Position", position);
		intent.putExtras(bundle);
		
		activity.startActivityForResult(intent, 0);
		
	}
}
