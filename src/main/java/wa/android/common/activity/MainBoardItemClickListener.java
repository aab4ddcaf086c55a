/*
 * Starts the activity of the module whose position in App.modules matches the tapped board item.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import wa.android.common.App;

class MainBoardItemClickListener implements AdapterView.OnItemClickListener {
	
	final MainBoardActivity activity;
	MainBoardItemClickListener(MainBoardActivity activity) { this.activity = activity; } 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes App.modules directly, so the board adapter must list the modules in
		// the same order and count.
		Class target = App.modules.get(position).getActivityClass();
		activity.startActivity(new Intent(activity, target));
	}

}
