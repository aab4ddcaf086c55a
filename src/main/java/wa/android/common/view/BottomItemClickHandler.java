package wa.android.common.view;

import android.view.View;

/**
 * Binds a bottom button to its 0-based index, so one shared listener can tell which item was
 * clicked.
 */
class BottomItemClickHandler implements View.OnClickListener {
    final SlideMenuView owner;
    private final SlideMenuView.BottomItemListener l;
    private final int idx;

    BottomItemClickHandler(SlideMenuView owner, SlideMenuView.BottomItemListener l, int idx)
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
