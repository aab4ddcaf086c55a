/*
 * Returns true for every group click, marking it as handled so the expandable list does not expand
 * or collapse groups on tap.
 */
package wa.android.ordersandproducts.activity;

import android.view.View;
import android.widget.ExpandableListView;

class SaleOrderGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final SaleOrderActivity activity;
	SaleOrderGroupClickListener(SaleOrderActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
