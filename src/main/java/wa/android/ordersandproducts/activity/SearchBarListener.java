/*
 * Reacts to search bar events on the orders list by switching between the history list and the
 * normal view with its filter buttons. Action 0 only stores the keyword. Actions 1 and 2 store it,
 * reset paging, clear the cached groups and reload the orders. Action 3 shows the history list
 * with the given entries. Any other action does nothing.
 */
package wa.android.ordersandproducts.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import wa.android.common.view.SearchBarView;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.u8.orderandproduct.R;

class SearchBarListener implements SearchBarView.OnSearchListener
{
	final OrdersListActivity activity;
	private final FrameLayout historyContainer;
	private final ListView historyList;

	SearchBarListener(OrdersListActivity activity, ListView list, FrameLayout container) {
		this.activity = activity;
		this.historyList = list;
		this.historyContainer = container;
	}

	@Override
	public void onSearch(int action, ArrayList<String> history, String keyword) {
		switch (action) {
		// Action 0 restores the normal view and keeps the keyword as the condition for the next
		// load without reloading now.
		case 0:
			activity.showTypeButton.setVisibility(View.VISIBLE);
			activity.handleTypeButton.setVisibility(View.VISIBLE);
			this.historyList.setVisibility(View.GONE);
			this.historyContainer.setVisibility(View.VISIBLE);
			activity.searchShown = false;
			activity.condition = keyword;
			break;
		case 1:
		case 2:
			activity.showTypeButton.setVisibility(View.VISIBLE);
			activity.handleTypeButton.setVisibility(View.VISIBLE);
			this.historyList.setVisibility(View.GONE);
			this.historyContainer.setVisibility(View.VISIBLE);
			activity.condition = keyword;
			activity.searchShown = false;
			// Starting at line "1" with the caches cleared makes the search fetch its first page,
			// not add to the old results.
			activity.startLine = "1";
			OrderListCache.getInstance().getGroupNames().clear();
			OrderListCache.getInstance().getOrderGroups().clear();
			// The list view is hidden here, and this listener never shows it again.
			activity.listView.setVisibility(View.GONE);
			activity.reloadOrders();
			break;
		case 3:
			activity.searchShown = true;
			this.historyContainer.setVisibility(View.GONE);
			this.historyList.setVisibility(View.VISIBLE);
			activity.showTypeButton.setVisibility(View.GONE);
			activity.handleTypeButton.setVisibility(View.GONE);
			// A new adapter is set on each action 3, so the history list always shows the entries
			// passed with this event.
			this.historyList.setAdapter(new ArrayAdapter(activity
					.getBaseContext(), R.layout.layout_searchhistorylist,
					history));
		}
	}
}
