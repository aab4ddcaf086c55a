package wa.android.common.activity;

import android.content.Intent;

import wa.android.common.MenuHelper;
import wa.android.u8.orderandproduct.R;

/**
 * Handles menu picks on the settings screen. The value passed in as l, not the position i, selects
 * the target activity.
 */
class SettingMenuSelectListener implements android.support.v7.app.ActionBar.OnNavigationListener {
    final SettingActivity settingActivity;

    SettingMenuSelectListener(SettingActivity settingActivity2) {
        super();
        settingActivity = settingActivity2;
    }

    @Override
    public boolean onNavigationItemSelected(int i, long l) {
        boolean flag = false;
        Class class1 = MenuHelper.getActivityClass((int) l);
        // Picking the settings entry itself does nothing and returns false. A null class means no
        // permission, so only a toast is shown.
        if (class1 != SettingActivity.class) {
            if (class1 == null)
                settingActivity.toastMsg(settingActivity.getResources().getString(R.string.no_permission));
            else {
                Intent intent = new Intent();
                intent.putExtra("menuIndex", (int) l);
                intent.setClass(settingActivity, MenuHelper.getActivityClass((int) l));
                settingActivity.startActivity(intent);
                // Settings closes after the new screen starts, and true is returned only in this
                // branch.
                settingActivity.finish();
                flag = true;
            }
        }
        return flag;
    }
}
