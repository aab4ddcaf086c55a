/*
 * Drives paging of the return list through the shared ReturnIdMap cache and the activity's
 * startLine.
 */
package wa.android.returns.activity;

import wa.android.common.view.WAEXLoadListView;
import wa.android.returns.index.ReturnIdMap;

/**
 * Pull-refresh reloads from line 1; load-more asks for the next page of 25 only after a full page.
 */
class RefreshListener implements WAEXLoadListView.OnLoadListener {
	final ReturnsListActivity activity;

	RefreshListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		ReturnIdMap.getInstance().getOrderGroups().clear();
		ReturnIdMap.getInstance().getGroupNames().clear();
		// The cached groups are cleared and the adapter notified before the reload, so the old
		// rows vanish while the first page loads.
		activity.adapter.notifyDataSetChanged();
		activity.pendingRefresh = true;
		activity.startLine = "1";
		activity.loadMore();
	}

	@Override
	public void onLoadMore() {
		// A count of 25 means the last page was full, so the next page is requested; for example,
		// startLine "1" becomes "26". Any other count only stops the loading indicator.
		if (ReturnIdMap.getInstance().getOrderCount() == 25) {
			activity.pendingLoadMore = true;
			activity.startLine = String.valueOf(Integer.valueOf(activity.startLine) + 25);
			activity.loadMore();
		} else {
			activity.listView.stopLoading();
		}
	}
}
