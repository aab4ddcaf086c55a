package wa.android.shipments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the shipment rows screen with the shipment id and line count the detail screen holds.
 */
class ShipmentRowClickListener implements View.OnClickListener {
	final ShipmentDetailActivity activity;

	ShipmentRowClickListener(ShipmentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ShipmentRowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("OrderId", activity.orderId);
		bundle.putString("LineNum", activity.shipmentNumber);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
