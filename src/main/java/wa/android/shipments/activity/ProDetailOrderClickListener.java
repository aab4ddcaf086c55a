/*
 * Starts ShipmentExecuteActivity with the order id and line id held by ShipmentProDetailActivity,
 * under request code 0.
 */
package wa.android.shipments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the execute screen for this shipment line.
 */
class ProDetailOrderClickListener implements View.OnClickListener {
	final ShipmentProDetailActivity activity;

	ProDetailOrderClickListener(ShipmentProDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShipmentExecuteActivity.class);
		Bundle bundle = new Bundle();
		// The ids are read at tap time, so the activity must have set them before the user can
		// tap.
		bundle.putString("OrderId", activity.orderId);
		bundle.putString("LineId", activity.lineId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
