/*
 * Closes ReturnsAttentionActivity's slide menu when the given button is tapped while the menu is
 * open: it hides the button and the menu and restores the menu button image. Taps while the menu
 * is closed do nothing.
 */
package wa.android.returns.activity;

import android.view.View;
import android.widget.Button;

import wa.android.u8.orderandproduct.R;

class MenuCloseClickListener implements View.OnClickListener {
	final ReturnsAttentionActivity activity;
	private final Button button;
	
	MenuCloseClickListener(ReturnsAttentionActivity activity, Button button) {
		this.activity = activity;
		this.button =button;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.pageView.isMenuShown()) {
			this.button.setVisibility(Button.GONE);
			activity.pageView.hide();
			activity.menuButton.setBackgroundResource(R.drawable.common_menushow_bg);
		}
	}
}
