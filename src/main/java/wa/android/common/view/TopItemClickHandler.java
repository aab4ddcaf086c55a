package wa.android.common.view;

import android.view.View;

/**
 * Binds a top button to its 0-based index, so one shared listener can tell which item was clicked.
 */
class TopItemClickHandler implements View.OnClickListener {
    final SlideMenuView owner;
    private final SlideMenuView.TopItemListener l;
    private final int idx;

    TopItemClickHandler(SlideMenuView owner, SlideMenuView.TopItemListener l, int idx)
    {
        this.owner = owner;
        this.l = l;
        this.idx = idx;
    }

    @Override
    public void onClick(View v) {
        this.l.onItemClick(v, this.idx);
    }

}
