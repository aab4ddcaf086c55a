/*
 * Builds a popup from R.menu.timeranger anchored to the clicked view, keeps it in the activity's
 * timeRangeMenu and shows it. Picks are routed to a TimeRangeMenuItemListener, which reaches the
 * activity through this object.
 */
package wa.android.shipments.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;

import wa.android.u8.orderandproduct.R;

class TimeRangeMenuClickListener implements View.OnClickListener {

    final ShipmentsListActivity activity;

    TimeRangeMenuClickListener(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new menu is built on each click and replaces the earlier one held in timeRangeMenu.
        activity.timeRangeMenu = new PopupMenu(
                activity.getSupportActionBar().getThemedContext(), v);
        MenuInflater inflater = activity.timeRangeMenu.getMenuInflater();
        inflater.inflate(R.menu.timeranger, activity.timeRangeMenu.getMenu());
        activity.timeRangeMenu.show();
        activity.timeRangeMenu
                .setOnMenuItemClickListener(new TimeRangeMenuItemListener(this));
    }
}
