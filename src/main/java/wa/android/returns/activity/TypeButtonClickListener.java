package wa.android.returns.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import wa.android.u8.orderandproduct.R;

/**
 * Opens the grouping popup under the grouping button; FilterMenuItemListener applies the choice.
 */
class TypeButtonClickListener implements View.OnClickListener {
	final ReturnsListActivity activity;

	TypeButtonClickListener(ReturnsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listHelper = new PopupMenu(activity.getSupportActionBar().getThemedContext(), v);
		activity.listHelper.getMenuInflater().inflate(R.menu.groupcode, activity.listHelper.getMenu());
		activity.listHelper.show();
		activity.listHelper.setOnMenuItemClickListener(new FilterMenuItemListener(this));
	}
}
