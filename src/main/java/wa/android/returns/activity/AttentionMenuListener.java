/*
 * Handles a tap on a bottom slide-menu entry of ReturnsAttentionActivity. Every position leads to
 * settings, which SettingsStartCallback starts only after the menu has finished hiding.
 */
package wa.android.returns.activity;

import android.view.View;

import wa.android.common.view.SlideMenuView;
import wa.android.u8.orderandproduct.R;

class AttentionMenuListener implements SlideMenuView.BottomItemListener {
	final ReturnsAttentionActivity activity;
	
	AttentionMenuListener(ReturnsAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View view, int position) {
		activity.menuButton.setBackgroundResource(R.drawable.common_menushow_bg);
		activity.pageView.hideAnimated(new SettingsStartCallback(this));
	}

}
