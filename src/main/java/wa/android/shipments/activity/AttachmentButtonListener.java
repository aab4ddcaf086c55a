/*
 * Builds one Bundle at click time from the activity's orderId and attachments list, plus fixed
 * strings for the source ("order"), the component id and two API method names, then starts
 * AttachmentListActivity with it. The activity's fields are read when the button is pressed, so
 * they must already be filled by then.
 */
package wa.android.shipments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wa.android.common.conponets.attachment.AttachmentListActivity;
import wa.android.config.ApiMethodNames;

/**
 * Opens the attachment list for the order shown in ShipmentProDetailActivity and passes along its
 * attachments.
 */
class AttachmentButtonListener implements View.OnClickListener {

    final ShipmentProDetailActivity activity;

    AttachmentButtonListener(ShipmentProDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AttachmentListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("from", "order");
        bundle.putString("OrderId", activity.orderId);
        bundle.putString("AttachmentList", ApiMethodNames.dispatchAttachmentListMethod);
        bundle.putParcelableArrayList(AttachmentListActivity.EXTRA_LIST_KEY, activity.attachments);
        bundle.putString(AttachmentListActivity.EXTRA_COMPONENT_KEY, "WASADISPATCHVIEW");
        bundle.putString(AttachmentListActivity.EXTRA_ACTION_KEY, ApiMethodNames.attachmentMethod);

        intent.putExtras(bundle);
        // Started for a result with request code 0, so any result is delivered back to
        // ShipmentProDetailActivity.
        activity.startActivityForResult(intent, 0);

    }
}
