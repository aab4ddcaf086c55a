/*
 * Dialog button handler that opens the target activity class from the SettingItemClickListener's
 * settingActivity; the clicked button index is ignored, so every button it is attached to launches
 * the same screen.
 */
package wa.android.common.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ActivityLaunchListener implements DialogInterface.OnClickListener {

	final SettingItemClickListener itemClickListener;
	private final Class<?> target;
	ActivityLaunchListener(SettingItemClickListener itemClickListener, Class<?> target) {
		this.itemClickListener = itemClickListener;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		itemClickListener.settingActivity.startActivity(new Intent(itemClickListener.settingActivity, target));
	}

}
