/*
 * Handles taps on the settings list. The tapped row's SettingItem supplies a target activity
 * class, which is started directly, or only after a confirmation dialog when it is
 * SetConnectionActivity. Rows with no target fall back to the activity's own handler.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity settingActivity;

    SettingItemClickListener(SettingActivity settingActivity) {
        super();
        this.settingActivity = settingActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes settingActivity.settingItems directly, so that list must stay in step
        // with the adapter's rows.
        Class target = ((SettingItem) settingActivity.settingItems.get(position)).getTargetClass();
        if (target != null) {
            if (target.equals(wa.android.common.activity.SetConnectionActivity.class)) {
                // Cancel only closes the dialog; the confirm button hands the target class to
                // ActivityLaunchListener.
                android.app.AlertDialog alertdialog = (new android.app.AlertDialog.Builder(settingActivity)).setMessage("\u4FEE\u6539\u8FDE\u63A5\u5C06\u91CD\u65B0\u767B\u5F55").setNegativeButton("\u53D6\u6D88", null).setPositiveButton("\u786E\u5B9A", new ActivityLaunchListener(this, target)).create();
                alertdialog.show();
            } else {
                Intent intent = new Intent(settingActivity.getBaseContext(), target);
                settingActivity.startActivity(intent);
            }
        } else if (id == 0L)
            settingActivity.handleItemWithoutTarget();
    }
}
