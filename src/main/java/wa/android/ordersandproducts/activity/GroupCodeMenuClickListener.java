/*
 * Shows the group-code popup menu anchored to the clicked view on the orders list. The menu is
 * kept in the activity's groupCodeMenu field, and a GroupCodeMenuItemListener handles its items.
 */
package wa.android.ordersandproducts.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import wa.android.u8.orderandproduct.R;

class GroupCodeMenuClickListener implements View.OnClickListener
{
	final OrdersListActivity activity;
	
	GroupCodeMenuClickListener(OrdersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The action bar's themed context is used so the popup is styled like the action bar.
		activity.groupCodeMenu = new PopupMenu(activity.getSupportActionBar()
				.getThemedContext(), v);
		activity.groupCodeMenu.getMenuInflater()
				.inflate(R.menu.groupcode, activity.groupCodeMenu.getMenu());
		activity.groupCodeMenu.show();
		activity.groupCodeMenu.setOnMenuItemClickListener(new GroupCodeMenuItemListener(this));
	}

}
