/*
 * Forwards a click on one top menu button to the caller's TopItemListener, passing the clicked
 * view and the zero-based index the handler was built with.
 */
package wa.android.common.view;

import android.view.View;

class TopItemClickHandler implements View.OnClickListener {
    final SlideMenuView owner;
    private final SlideMenuView.TopItemListener listener;
    private final int idx;

    TopItemClickHandler(SlideMenuView owner, SlideMenuView.TopItemListener listener, int idx)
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
