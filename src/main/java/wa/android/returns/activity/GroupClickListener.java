/*
 * Returns true for every group tap, which tells ExpandableListView the tap is handled. Its default
 * expand or collapse toggling therefore never runs, and groups keep their state.
 */
package wa.android.returns.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group taps, so groups stay expanded.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ReturnsListActivity activity;

	GroupClickListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
