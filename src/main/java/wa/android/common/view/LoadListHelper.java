package wa.android.common.view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import wa.android.u8.orderandproduct.R;

/**
 * Pull-to-refresh and load-more of WALoadListView and WAEXLoadListView. The list gets a header
 * row, so its item positions are one more than the adapter's. Pulling down past the header's
 * height while the list is at its top asks for a refresh; scrolling to rest on the last row asks
 * for more while loading is allowed. One request runs at a time, until the list is told that it
 * completed.
 */
class LoadListHelper implements AbsListView.OnScrollListener {
    private final ListView list;
    private final TextView header;
    WALoadListView.OnLoadListener listener;
    boolean canLoad = true;
    private boolean loading;
    private float downY;

    LoadListHelper(ListView list) {
        this.list = list;
        header = new TextView(list.getContext());
        header.setGravity(Gravity.CENTER);
        int padding = list.getResources().getDimensionPixelSize(R.dimen.detailitem_padding);
        header.setPadding(padding, padding, padding, padding);
        header.setText(R.string.loadlist_pull);
        list.addHeaderView(header, null, false);
        list.setOnScrollListener(this);
    }

    void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && list.getFirstVisiblePosition() == 0
                && header.getTop() >= 0 && event.getY() - downY > header.getHeight()) {
            start(true);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && canLoad && view.getLastVisiblePosition() == view.getCount() - 1) {
            start(false);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void start(boolean refresh) {
        if (loading || listener == null) {
            return;
        }
        loading = true;
        header.setText(R.string.loadlist_loading);
        if (refresh) {
            listener.onRefresh();
        } else {
            listener.onLoadMore();
        }
    }

    void done() {
        loading = false;
        header.setText(R.string.loadlist_pull);
    }
}
