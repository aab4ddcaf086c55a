/*
 * Runs once the slide menu has finished hiding. It starts the prepared intent and finishes the
 * attention screen, so the new screen replaces it.
 */
package wa.android.returns.activity;

import android.content.Intent;

import wa.android.common.view.SlideMenuView;

class IntentStartCallback implements SlideMenuView.HideListener {
	final AttentionMenuItemListener owner;
	private final Intent intent;
	
	IntentStartCallback(AttentionMenuItemListener owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void onHidden() {
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}

}
