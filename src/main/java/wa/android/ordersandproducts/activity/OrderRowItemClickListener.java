/*
 * Opens ProductsDetailActivity for a tapped product line on the order rows screen. It sends the
 * order id together with the line id, which is stored in the matching item's extra.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class OrderRowItemClickListener implements AdapterView.OnItemClickListener
{
	final OrderRowActivity activity;
	
	OrderRowItemClickListener(OrderRowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("OrderId", activity.orderId);
		// position indexes items directly, so the list must show items in the same order and
		// without header rows.
		b.putString("LineId", activity.items.get(position).getExtra());
		i.putExtras(b);
		i.setClass(activity, ProductsDetailActivity.class);
		activity.startActivityForResult(i, 0);
	}
}
