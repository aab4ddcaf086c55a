package wa.android.returns.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import wa.android.u8.orderandproduct.R;

/**
 * Opens the time range popup under the time range button.
 */
class ShowTypeClickListener implements View.OnClickListener {
	final ReturnsListActivity activity;

	ShowTypeClickListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuHelper = new PopupMenu(activity.getSupportActionBar().getThemedContext(), v);
		activity.menuHelper.getMenuInflater().inflate(R.menu.timeranger, activity.menuHelper.getMenu());
		activity.menuHelper.show();
		activity.menuHelper.setOnMenuItemClickListener(new TimeRangeMenuItemListener(this));
	}
}
