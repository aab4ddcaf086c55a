/*
 * Toggles edit mode on ReturnsAttentionActivity, switching the list adapter's delete mode and
 * swapping the title button image between cancel and edit.
 */
package wa.android.returns.activity;

import android.view.View;

import wa.android.u8.orderandproduct.R;

class EditToggleClickListener implements View.OnClickListener {
final ReturnsAttentionActivity activity;
	
	EditToggleClickListener(ReturnsAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.editMode = !activity.editMode;
		if (activity.listAdapter != null) {
			activity.listAdapter.setDeleteMode(activity.editMode);
			activity.listAdapter.notifyDataSetChanged();
		}
		if(activity.editMode) {
			activity.editButton.setBackgroundResource(R.drawable.common_button_title_cancel);
		} else {
			activity.editButton.setBackgroundResource(R.drawable.common_button_title_edit);
			// Leaving edit mode clears the checked marks so they do not carry into the next edit
			// session. The null checks let the toggle work before the list adapter exists.
			if (activity.listAdapter != null) {
				activity.listAdapter.resetChecked();
			}
		}
	}

}
