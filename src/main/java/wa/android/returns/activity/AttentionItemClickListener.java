/*
 * Opens the detail screen for the tapped entry of a ReturnsAttentionActivity's followed-orders
 * list, passing its order id and code and setting Focus to true.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AttentionItemClickListener implements AdapterView.OnItemClickListener {
	final ReturnsAttentionActivity activity;
	
	AttentionItemClickListener(ReturnsAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The entry's extra holds the order id and its label the order code. Position indexes
		// attentionList directly, so the adapter has to show that list in the same order.
		bundle.putString("OrderId",
				activity.attentionList.get(position).getExtra());
		bundle.putString("OrderCode", activity.attentionList.get(position).getLabel());
		bundle.putBoolean("Focus", true);
		intent.setClass(activity, ReturnsDetailActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
