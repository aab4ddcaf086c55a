package wa.android.returns.activity;

import android.view.View;
import android.widget.Button;

/**
 * The menu button opens the slide menu with its close button, or closes a shown menu as the close
 * button does.
 */
class AttentionLeftClickListener extends MenuCloseClickListener {
	private final Button back;

	AttentionLeftClickListener(ReturnsAttentionActivity activity, Button back) {
		super(activity, back);
		this.back = back;
	}

	@Override
	public void onClick(View view) {
		if (activity.pageView.isMenuShown()) {
			super.onClick(view);
		} else {
			activity.pageView.show();
			back.setVisibility(Button.VISIBLE);
		}
	}
}
