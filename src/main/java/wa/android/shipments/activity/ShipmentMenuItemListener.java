/*
 * Action-bar navigation handler for the shipments list. It maps the chosen item id to an activity
 * class through MenuHelper, starts that activity with the id as menuIndex and finishes this one.
 * When no class is found, it shows a no-permission toast instead.
 */
package wa.android.shipments.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import wa.android.common.MenuHelper;
import wa.android.u8.orderandproduct.R;

class ShipmentMenuItemListener implements ActionBar.OnNavigationListener {

    final ShipmentsListActivity activity;

    ShipmentMenuItemListener(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        Class<?> cls = MenuHelper.getActivityClass((int) itemId);
        if (cls == null) {
            activity.toastMsg(activity.getResources().getString(R.string.no_permission));
            return false;
        } else {
            // Choosing the shipments list itself returns false and starts nothing, so the screen
            // is not reopened on top of itself.
            if (cls != ShipmentsListActivity.class) {
                Intent intent = new Intent();
                intent.putExtra("menuIndex", (int) itemId);
                intent.setClass(activity,
                        MenuHelper.getActivityClass((int) itemId));
                activity.startActivity(intent);
                activity.finish();
                return true;
            } else {
                return false;
            }
        }
    }
}
