/*
 * Opens the order's attachment list when the label with id 0 is tapped on an order detail screen.
 * It takes the order id and the attachments already held by the OrderDetailActivity and passes
 * them to AttachmentListActivity as extras, along with the API method names that screen calls.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import wa.android.common.conponets.attachment.AttachmentListActivity;
import wa.android.common.view.MALabelLayout;
import wa.android.config.ApiMethodNames;

class AttachmentClickListener implements MALabelLayout.OnLabelClickListener
{
	final OrderDetailActivity activity;
	
	AttachmentClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLabelClick(View label) {
		Log.v("label标签", ((TextView) label).getText() + "--" + label.getId());
		// Only label id 0 is handled; a tap on a label with any other id is logged and does
		// nothing else.
		switch (label.getId()) {
		case 0:
			Intent i = new Intent(activity, AttachmentListActivity.class);
			Bundle b = new Bundle();
			// "from", "OrderId" and "AttachmentList" are plain string keys, not
			// AttachmentListActivity constants, so they must match what that screen reads.
			b.putString("from", "order");
			b.putString("OrderId", activity.orderId);
			b.putString("AttachmentList", ApiMethodNames.orderAttachmentListMethod);
			b.putParcelableArrayList(AttachmentListActivity.EXTRA_LIST_KEY, activity.attachments);
			b.putString(AttachmentListActivity.EXTRA_COMPONENT_KEY, "WA00016");
			b.putString(AttachmentListActivity.EXTRA_ACTION_KEY, ApiMethodNames.attachmentMethod);
			i.putExtras(b);
			activity.startActivityForResult(i, 0);
			break;
		}

	}
	
}
