package wa.android.returns.activity;

import android.view.View;
import android.widget.Button;

import wa.android.u8.orderandproduct.R;

/**
 * The menu button opens the slide menu with its close button, or closes a shown menu.
 */
class AttentionLeftClickListener implements View.OnClickListener {
	final ReturnsAttentionActivity activity;
	private final Button back;

	AttentionLeftClickListener(ReturnsAttentionActivity activity, Button back) {
		this.activity = activity;
		this.back = back;
	}

	@Override
	public void onClick(View view) {
		if (activity.pageView.isMenuShown()) {
			back.setVisibility(Button.GONE);
			activity.pageView.hide();
			activity.menuButton.setBackgroundResource(R.drawable.common_menushow_bg);
		} else {
			activity.pageView.show();
			back.setVisibility(Button.VISIBLE);
		}
	}
}
