package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of a detail screen: its DetailGroupViews and any other rows, top to bottom.
 */
public class WADetailView extends LinearLayout {

    public WADetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addGroup(DetailGroupView group) {
        addView(group);
    }

    /**
     * The index counts groups only, not the other views added here; null when there is no such
     * group.
     */
    public DetailGroupView getGroup(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DetailGroupView && index-- == 0) {
                return (DetailGroupView) getChildAt(i);
            }
        }
        return null;
    }
}
