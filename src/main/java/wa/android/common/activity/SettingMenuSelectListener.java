/*
 * Responds to action-bar navigation picks on the settings screen by resolving the menu id to an
 * activity class through MenuHelper, then starting that activity and closing the settings screen.
 */
package wa.android.common.activity;

import android.content.Intent;

import wa.android.common.MenuHelper;
import wa.android.u8.orderandproduct.R;

/**
 * Handles menu picks on the settings screen. The value passed in as id, not the position, selects
 * the target activity.
 */
class SettingMenuSelectListener implements android.support.v7.app.ActionBar.OnNavigationListener {
    final SettingActivity settingActivity;

    SettingMenuSelectListener(SettingActivity settingActivity) {
        super();
        this.settingActivity = settingActivity;
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        boolean flag = false;
        Class target = MenuHelper.getActivityClass((int) id);
        // Picking the settings entry itself does nothing and returns false; a null class shows the
        // no_permission toast and also returns false.
        if (target != SettingActivity.class) {
            if (target == null)
                settingActivity.toastMsg(settingActivity.getResources().getString(R.string.no_permission));
            else {
                Intent intent = new Intent();
                // The new activity receives the menu id as extra menuIndex, and finishing here
                // removes the settings screen from the back stack.
                intent.putExtra("menuIndex", (int) id);
                intent.setClass(settingActivity, MenuHelper.getActivityClass((int) id));
                settingActivity.startActivity(intent);
                settingActivity.finish();
                flag = true;
            }
        }
        return flag;
    }
}
