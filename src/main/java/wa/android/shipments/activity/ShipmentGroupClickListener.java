/*
 * Always returns true, which consumes group-header taps, so ExpandableListView neither expands nor
 * collapses a group on tap and each group keeps its current state.
 */
package wa.android.shipments.activity;

import android.view.View;
import android.widget.ExpandableListView;

class ShipmentGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ShipmentsListActivity activity;

    ShipmentGroupClickListener(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent,
                                View v, int groupPosition, long id) {
        return true;
    }
}
