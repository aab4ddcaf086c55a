/*
 * Opens ReturnsExecuteActivity for the order line shown in ReturnsProDetailActivity and waits for
 * a result with request code 0. It passes the order and line ids with "from" set to "product".
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ExecuteClickListener implements View.OnClickListener {
	final ReturnsProDetailActivity activity;
	
	ExecuteClickListener(ReturnsProDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ReturnsExecuteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("OrderId", activity.orderId);
		bundle.putString("LineId", activity.lineId);
		bundle.putString("from", "product");
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
