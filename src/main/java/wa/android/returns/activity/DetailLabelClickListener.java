/*
 * Opens the attachment screen from the return detail label, handing over the attachments that
 * DetailLoadListener already read into the activity, so that screen starts with them.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wa.android.common.conponets.attachment.AttachmentListActivity;
import wa.android.common.view.MALabelLayout;
import wa.android.config.ApiMethodNames;

/**
 * Opens the attachment list of the return from the label of the detail screen (label id 0).
 */
class DetailLabelClickListener implements MALabelLayout.OnLabelClickListener {
	final ReturnsDetailActivity activity;

	DetailLabelClickListener(ReturnsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLabelClick(View label) {
		// Only label id 0 is wired to the attachment list; taps on any other label do nothing.
		if (label.getId() == 0) {
			Intent intent = new Intent(activity, AttachmentListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "order");
			bundle.putString("OrderId", activity.orderId);
			bundle.putString("AttachmentList", ApiMethodNames.dispatchReturnAttachmentListMethod);
			// This is the activity's current attachment list, as filled by the most recent detail
			// load.
			bundle.putParcelableArrayList(AttachmentListActivity.EXTRA_LIST_KEY, activity.attachments);
			bundle.putString(AttachmentListActivity.EXTRA_COMPONENT_KEY, "WASADISPATCHRETURNVIEW");
			bundle.putString(AttachmentListActivity.EXTRA_ACTION_KEY, ApiMethodNames.attachmentMethod);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		}
	}
}
