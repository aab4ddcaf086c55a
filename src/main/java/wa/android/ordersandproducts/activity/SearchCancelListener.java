/*
 * Leaves product search mode when the cancel button is tapped: the results list comes back, the
 * history list and the button hide, and the box text returns to the last searched condition
 * without sending a new request.
 */
package wa.android.ordersandproducts.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

class SearchCancelListener implements View.OnClickListener {

	final ProductSearchableActivity activity;
	private final ListView listView;
	private final Button button;
	SearchCancelListener(ProductSearchableActivity activity,ListView listView,Button button){
		this.activity =activity;
		this.listView = listView;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchActive = false;
		activity.listView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		activity.searchEdit.setText(activity.condition);
		activity.searchEdit.clearSearchFocus();
	}

}
