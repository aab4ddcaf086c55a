package wa.android.common.conponets.FreeTermReferenceSelect;

import wa.android.common.view.WALoadListView;

class ReferenceRefreshListener implements WALoadListView.OnLoadListener {
    final ReferenceSelectActivity activity;

    ReferenceRefreshListener(ReferenceSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again from line 1 and empties the list before reloading.
        activity.startLine = 1;
        activity.adapter.clear();
        activity.refreshList();
        activity.loadData();
    }

    @Override
    public void onLoadMore() {
        // The next page follows the previous one. With 25 lines the start goes 1, 26, 51.
        activity.startLine = activity.startLine + activity.lineCount;
        activity.loadData();
    }
}
