/*
 * Runs once the slide menu has finished hiding and starts the settings screen built by
 * IntentFactory. Unlike IntentStartCallback, it leaves the attention screen open.
 */
package wa.android.returns.activity;

import wa.android.common.view.SlideMenuView;
import wa.android.config.IntentFactory;

class SettingsStartCallback implements SlideMenuView.HideListener {
	final AttentionMenuListener owner;
	
	SettingsStartCallback(AttentionMenuListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onHidden() {
		owner.activity.startActivity(IntentFactory.createSettingIntent(owner.activity));
	}
}
