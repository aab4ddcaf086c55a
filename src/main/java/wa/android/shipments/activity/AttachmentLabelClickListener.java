/*
 * Opens the attachment screen from the shipment detail label. It passes the attachments that
 * ShipmentDetailResponseHandler stored in the activity's items list, so that screen starts with
 * them.
 */
package wa.android.shipments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wa.android.common.conponets.attachment.AttachmentListActivity;
import wa.android.common.view.MALabelLayout;
import wa.android.config.ApiMethodNames;

/**
 * Opens the attachment list of the shipment from the label of the detail screen (label id 0).
 */
class AttachmentLabelClickListener implements MALabelLayout.OnLabelClickListener {
	final ShipmentDetailActivity activity;

	AttachmentLabelClickListener(ShipmentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLabelClick(View label) {
		// Only label id 0 reacts; taps on other labels do nothing.
		if (label.getId() == 0) {
			Intent intent = new Intent(activity, AttachmentListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "order");
			bundle.putString("OrderId", activity.orderId);
			bundle.putString("AttachmentList", ApiMethodNames.dispatchAttachmentListMethod);
			// Here the attachments travel as items, the list that ShipmentDetailResponseHandler
			// empties and refills.
			bundle.putParcelableArrayList(AttachmentListActivity.EXTRA_LIST_KEY, activity.items);
			bundle.putString(AttachmentListActivity.EXTRA_COMPONENT_KEY, "WASADISPATCHVIEW");
			bundle.putString(AttachmentListActivity.EXTRA_ACTION_KEY, ApiMethodNames.attachmentMethod);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		}
	}
}
