/*
 * Builds a new time range popup on each tap, anchored to the tapped view and themed from the
 * support action bar. It stores the popup in timeRangeMenu and attaches TimeRangeMenuItemListener
 * after showing it.
 */
package wa.android.returns.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import wa.android.u8.orderandproduct.R;

/**
 * Opens the time range popup under the time range button.
 */
class TimeRangeMenuClickListener implements View.OnClickListener {
	final ReturnsListActivity activity;

	TimeRangeMenuClickListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timeRangeMenu = new PopupMenu(activity.getSupportActionBar().getThemedContext(), v);
		activity.timeRangeMenu.getMenuInflater().inflate(R.menu.timeranger, activity.timeRangeMenu.getMenu());
		activity.timeRangeMenu.show();
		activity.timeRangeMenu.setOnMenuItemClickListener(new TimeRangeMenuItemListener(this));
	}
}
