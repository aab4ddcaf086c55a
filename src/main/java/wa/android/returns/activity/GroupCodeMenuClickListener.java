/*
 * Builds a fresh grouping popup on each tap, anchored to the tapped view and themed from the
 * support action bar, and keeps it in the activity's groupCodeMenu field.
 */
package wa.android.returns.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import wa.android.u8.orderandproduct.R;

/**
 * Opens the grouping popup under the grouping button; GroupCodeMenuItemListener applies the choice.
 */
class GroupCodeMenuClickListener implements View.OnClickListener {
	final ReturnsListActivity activity;

	GroupCodeMenuClickListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.groupCodeMenu = new PopupMenu(activity.getSupportActionBar().getThemedContext(), v);
		activity.groupCodeMenu.getMenuInflater().inflate(R.menu.groupcode, activity.groupCodeMenu.getMenu());
		activity.groupCodeMenu.show();
		// The item listener is attached after show, but still before the user can choose anything.
		activity.groupCodeMenu.setOnMenuItemClickListener(new GroupCodeMenuItemListener(this));
	}
}
