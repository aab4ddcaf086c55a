/*
 * Opens ReturnsProDetailActivity for the tapped order line and waits for a result with request
 * code 0. It passes the order id and the line id held in the item's extra.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class RowItemClickListener implements AdapterView.OnItemClickListener {
	final ReturnsRowActivity activity;
	
	RowItemClickListener(ReturnsRowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("OrderId", activity.orderId);
		// Position indexes activity.items directly, which lines up because showRows gives the
		// adapter that same list.
		bundle.putString("LineId", activity.items.get(position).getExtra());
		intent.putExtras(bundle);
		intent.setClass(activity, ReturnsProDetailActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
