/*
 * Opens the attachment list screen for the order shown by ProductsDetailActivity, passing the
 * order id, the attachment items that activity already holds, and the component and action names
 * the list screen uses to fetch or open attachments.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wa.android.common.conponets.attachment.AttachmentListActivity;
import wa.android.config.ApiMethodNames;

class AttachmentListClickListener implements View.OnClickListener {
    final ProductsDetailActivity activity;
    AttachmentListClickListener(ProductsDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	Intent intent = new Intent(activity, AttachmentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "order");
		bundle.putString("OrderId", activity.orderId);
		bundle.putString("AttachmentList", ApiMethodNames.orderAttachmentListMethod);
		// The items handed over are the ones ProductsDetailCallback appended to activity.items.
		bundle.putParcelableArrayList(AttachmentListActivity.EXTRA_LIST_KEY, activity.items);
		bundle.putString(AttachmentListActivity.EXTRA_COMPONENT_KEY, "WA00016");
		bundle.putString(AttachmentListActivity.EXTRA_ACTION_KEY, ApiMethodNames.attachmentMethod);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
    }

}
