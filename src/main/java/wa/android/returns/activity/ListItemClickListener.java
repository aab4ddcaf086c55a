/*
 * Handles a tap on a row of ReturnsListActivity's search-history list by running the search bar's
 * search for that row with mode 1, then leaving search mode.
 */
package wa.android.returns.activity;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ReturnsListActivity activity;
	
	ListItemClickListener(ReturnsListActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.searchBar.performSearch(position, 1);
		activity.searchMode = false;
	}

}
