/*
 * Forwards a click on one bottom menu button to the caller's BottomItemListener, passing the
 * clicked view and the zero-based index the handler was built with.
 */
package wa.android.common.view;

import android.view.View;

class BottomItemClickHandler implements View.OnClickListener {
    final SlideMenuView owner;
    private final SlideMenuView.BottomItemListener listener;
    private final int idx;

    BottomItemClickHandler(SlideMenuView owner, SlideMenuView.BottomItemListener listener, int idx)
    {
        this.owner = owner;
        this.listener = listener;
        this.idx = idx;
    }

    @Override
    public void onClick(View v) {
        this.listener.onItemClick(v, this.idx);
    }

}
