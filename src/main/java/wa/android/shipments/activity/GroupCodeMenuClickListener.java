/*
 * Builds a popup from R.menu.groupcode anchored to the clicked view, stores it in the activity's
 * groupCodeMenu and shows it. Item picks go to a GroupCodeMenuItemListener, which reaches the
 * activity through this object.
 */
package wa.android.shipments.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;

import wa.android.u8.orderandproduct.R;

class GroupCodeMenuClickListener implements View.OnClickListener {

    final ShipmentsListActivity activity;

    GroupCodeMenuClickListener(ShipmentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A new menu is built on each click and replaces the earlier one held in groupCodeMenu.
        activity.groupCodeMenu = new PopupMenu(
                activity.getSupportActionBar().getThemedContext(), v);
        MenuInflater inflater = activity.groupCodeMenu.getMenuInflater();
        inflater.inflate(R.menu.groupcode, activity.groupCodeMenu.getMenu());
        activity.groupCodeMenu.show();
        activity.groupCodeMenu
                .setOnMenuItemClickListener(new GroupCodeMenuItemListener(this));
    }
}
