/*
 * Opens OrderRowActivity for the order on the detail screen, passing the order id and the row
 * count held by OrderDetailActivity under "OrderId" and "LineNum".
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OrderRowClickListener implements View.OnClickListener
{
	final OrderDetailActivity activity;
	
	OrderRowClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, OrderRowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("OrderId", activity.orderId);
		bundle.putString("LineNum", activity.orderRowCount);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
