/*
 * Opens the attachment list screen for the return order shown by a ReturnsProDetailActivity. It
 * hands over the order id, the attachment items the activity has already loaded, and the component
 * and action names the list screen uses for its requests.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wa.android.common.conponets.attachment.AttachmentListActivity;
import wa.android.config.ApiMethodNames;

class AttachmentClickListener implements View.OnClickListener {
	final ReturnsProDetailActivity activity;
	
	AttachmentClickListener(ReturnsProDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AttachmentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "order");
		bundle.putString("OrderId", activity.orderId);
		bundle.putString("AttachmentList", ApiMethodNames.dispatchReturnAttachmentListMethod);
		// This passes activity.items as ProductDetailCallback fills it. A tap before that response
		// arrives passes whatever has been added so far.
		bundle.putParcelableArrayList(AttachmentListActivity.EXTRA_LIST_KEY, activity.items);
		bundle.putString(AttachmentListActivity.EXTRA_COMPONENT_KEY, "WASADISPATCHRETURNVIEW");
		bundle.putString(AttachmentListActivity.EXTRA_ACTION_KEY, ApiMethodNames.attachmentMethod);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
