/*
 * Pull-to-refresh and load-more callbacks for the product search list. Both page through results
 * by changing activity.startLine and calling requestSearchResults. Refresh also clears the cached
 * list items and restarts at line "1".
 */
package wa.android.ordersandproducts.activity;

import wa.android.common.view.WALoadListView;
import wa.android.ordersandproducts.attention.ViewDataCache;

class ProductSearchLoadListener implements WALoadListView.OnLoadListener {
	final ProductSearchableActivity activity;

	ProductSearchLoadListener(ProductSearchableActivity productSearchableActivity) {
		activity = productSearchableActivity;
	}
	
	@Override
	public void onRefresh() {
		ViewDataCache.getInstance().getListItems().clear();
		activity.refreshing = true;
		activity.startLine = "1";
		activity.requestSearchResults();
	}
	
	@Override
	public void onLoadMore() {
		activity.loadingMore = true;
		// A next page is requested only when the ViewDataCache index is exactly 25, e.g. startLine
		// "1" becomes "26". Otherwise only loadingMore is set.
		if (ViewDataCache.getInstance().getIndex() == 25) {
			Integer start = Integer.valueOf(activity.startLine);
			start += 25;
			activity.startLine = start.toString();
			activity.requestSearchResults();
		}
	}
}
