/*
 * Opens ShipmentProDetailActivity for a tapped product row, sending the activity's orderId and the
 * row's extra as LineId. OrderDetailCallback fills that extra with the row id.
 */
package wa.android.shipments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;


class ShipmentRowItemClickListener implements AdapterView.OnItemClickListener {

    final ShipmentRowActivity activity;

    ShipmentRowItemClickListener(ShipmentRowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("OrderId", activity.orderId);
        // position indexes items directly, so items must be in the order the list shows them.
        bundle.putString("LineId", activity.items.get(position).getExtra());
        intent.putExtras(bundle);
        intent.setClass(activity, ShipmentProDetailActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
