/*
 * Switches modules from the action bar navigation list: MenuHelper maps the item id to an activity
 * class, which is started with the id as "menuIndex" before this activity finishes.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import wa.android.common.MenuHelper;

class ProductSearchNavListener implements ActionBar.OnNavigationListener {
	final ProductSearchableActivity activity;
	
	ProductSearchNavListener(ProductSearchableActivity productSearchableActivity) {
		activity = productSearchableActivity;
	}
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Choosing the search screen itself returns false and leaves the current screen in place.
		if(MenuHelper.getActivityClass((int)itemId)==ProductSearchableActivity.class)
			return false;
		
		Intent intent = new Intent();
		intent.putExtra("menuIndex", (int)itemId);
		intent.setClass(activity, MenuHelper.getActivityClass((int)itemId));

		activity.startActivity(intent);
		activity.finish();
		return true;
	}
}
