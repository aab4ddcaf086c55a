/*
 * Shows the time-range popup menu anchored to the clicked view on the orders list. The menu is
 * kept in the activity's timeRangeMenu field, and a TimeRangeMenuItemListener handles its items.
 */
package wa.android.ordersandproducts.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import wa.android.u8.orderandproduct.R;

class TimeRangeMenuClickListener implements View.OnClickListener
{
	final OrdersListActivity activity;
	
	TimeRangeMenuClickListener(OrdersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The action bar's themed context is used so the popup is styled like the action bar.
		activity.timeRangeMenu = new PopupMenu(activity.getSupportActionBar()
				.getThemedContext(), v);
		activity.timeRangeMenu.getMenuInflater()
				.inflate(R.menu.timeranger, activity.timeRangeMenu.getMenu());
		activity.timeRangeMenu.show();
		activity.timeRangeMenu.setOnMenuItemClickListener(new TimeRangeMenuItemListener(this));
	}

}
