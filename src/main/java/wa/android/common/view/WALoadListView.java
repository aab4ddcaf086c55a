/*
 * Routes every touch to a LoadListHelper before the list itself handles it, and lets the screen
 * set the listener for refresh and load-more, end a running load with onRefreshComplete and switch
 * loading on or off with setCanLoad.
 */
package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh and load-more (see LoadListHelper); its first row is the header.
 */
public class WALoadListView extends ListView {
    private final LoadListHelper loader = new LoadListHelper(this);

    public WALoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Called before super, so the helper sees each event whatever the list then does with it.
        loader.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    public void setOnRefreshListener(OnLoadListener listener) {
        loader.listener = listener;
    }

    /** Ends the running refresh or load-more. */
    public void onRefreshComplete() {
        loader.done();
    }

    public void setCanLoad(boolean canLoad) {
        loader.canLoad = canLoad;
    }

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
