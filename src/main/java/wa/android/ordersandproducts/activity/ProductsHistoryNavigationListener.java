/*
 * Switches screens from the history screen's action bar menu, mapping the selected item id to an
 * activity class through MenuHelper.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import wa.android.common.MenuHelper;
import wa.android.u8.orderandproduct.R;

class ProductsHistoryNavigationListener implements ActionBar.OnNavigationListener {

	final ProductsHistoryActivity activity;
	ProductsHistoryNavigationListener(ProductsHistoryActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onNavigationItemSelected(int index, long id) {
		 boolean isHandled = false;
	        
	        Class c = MenuHelper.getActivityClass((int) id) ;
	        // Selecting the current screen does nothing and returns false; an id with no class
	        // shows the no-permission message and also returns false.
	        if ( c == ProductsHistoryActivity.class ) {
		         isHandled = false;
	        } else if (c == null){
	        	activity.toastMsg(activity.getResources().getString(R.string.no_permission));
	        }else{
		         Intent intent = new Intent();
		         intent.putExtra("menuIndex", (int) id);
		         intent.setClass(activity, MenuHelper.getActivityClass((int) id));
				// The new screen receives the menu index, and this screen is finished so it is
				// removed from the back stack.
				activity.startActivity(intent);
				activity.finish();
		         isHandled = true;
	        }
	        return isHandled;
	}

}
