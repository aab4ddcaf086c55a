/*
 * Group click handler for OrdersListActivity's expandable list; returning true consumes every
 * group click, so tapping a group never expands or collapses it.
 */
package wa.android.ordersandproducts.activity;

import android.view.View;
import android.widget.ExpandableListView;

class OrdersListGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final OrdersListActivity activity;

	OrdersListGroupClickListener(OrdersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		return true;
	}
}
