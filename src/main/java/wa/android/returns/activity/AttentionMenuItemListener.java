/*
 * Handles a tap on a top slide-menu entry of ReturnsAttentionActivity by choosing the target
 * screen for that menu position and resetting the menu button image. IntentStartCallback starts
 * that screen and closes this one only after the menu's hide animation has finished.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.view.View;

import wa.android.common.MenuHelper;
import wa.android.common.view.SlideMenuView;
import wa.android.u8.orderandproduct.R;

class AttentionMenuItemListener implements SlideMenuView.TopItemListener {
	final ReturnsAttentionActivity activity;

	AttentionMenuItemListener(ReturnsAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent();
		intent.setClass(activity,MenuHelper.getActivityClass(position));
		intent.putExtra("menuIndex", position);
		activity.menuButton.setBackgroundResource(R.drawable.common_menushow_bg);
		activity.pageView.hideAnimated(new IntentStartCallback(this, intent));
	}

}
