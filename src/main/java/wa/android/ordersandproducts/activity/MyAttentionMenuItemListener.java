/*
 * Handles picks from the action bar's navigation list. The item id is resolved to a screen class
 * through MenuHelper, and that screen replaces this one. Picking this same screen does nothing,
 * and a null class shows a no-permission toast.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import wa.android.common.MenuHelper;
import wa.android.u8.orderandproduct.R;

class MyAttentionMenuItemListener implements ActionBar.OnNavigationListener{
	final MyAttentionActivity activity;
	
	MyAttentionMenuItemListener(final MyAttentionActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long id) {
		boolean isImplemented=false;
		Class<?> cls=MenuHelper.getActivityClass((int) id);
		// Both non-navigating branches return false, so the selection is reported as not handled.
		if (cls == MyAttentionActivity.class) {
			
		} else if (cls == null) {
			activity.toastMsg(activity.getResources().getString(R.string.no_permission));
		} else {
			Intent intent = new Intent();
			intent.putExtra("menuIndex", (int) id);
			intent.setClass(activity, MenuHelper.getActivityClass((int) id));
			activity.startActivity(intent);
			// finish follows startActivity so the attention screen leaves the back stack.
			activity.finish();
			isImplemented=true;		
		}
		return isImplemented;
	}

}
