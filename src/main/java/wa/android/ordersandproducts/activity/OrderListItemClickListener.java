/*
 * Passes the tapped position to the search bar's performSearch with action 1, then marks the
 * search list as no longer shown.
 */
package wa.android.ordersandproducts.activity;

import android.view.View;
import android.widget.AdapterView;

class OrderListItemClickListener implements AdapterView.OnItemClickListener
{
	final OrdersListActivity activity;
	
	OrderListItemClickListener(OrdersListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.searchBar.performSearch(position, 1);
		activity.searchShown = false;
		
	}
}
