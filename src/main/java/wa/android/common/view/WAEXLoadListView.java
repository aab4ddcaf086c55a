package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with pull-to-refresh and load-more (see LoadListHelper).
 */
public class WAEXLoadListView extends ExpandableListView {
    private final LoadListHelper loader = new LoadListHelper(this);

    public WAEXLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        loader.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    public void setOnRefreshListener(OnLoadListener listener) {
        loader.listener = listener;
    }

    /** Ends the running refresh or load-more after its answer arrived. */
    public void onRefreshComplete() {
        loader.done();
    }

    /** Ends the running refresh or load-more after it failed. */
    public void stopLoading() {
        loader.done();
    }

    public void setCanLoad(boolean canLoad) {
        loader.canLoad = canLoad;
    }

    public interface OnLoadListener extends WALoadListView.OnLoadListener {
    }
}
