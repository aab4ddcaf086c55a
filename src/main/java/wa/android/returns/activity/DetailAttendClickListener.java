/*
 * Flips the activity's focus flag and sets the star and text to match, then adds the return to or
 * removes it from AttentionManager and saves that list. If ReturnIdMap maps the order id to a
 * local row, that row in ReturnAttentionTable is rewritten with columns 1 to 5 unchanged and the
 * new focus state as text.
 */
package wa.android.returns.activity;

import android.database.Cursor;
import android.view.View;

import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.returns.attention.ReturnAttentionTable;
import wa.android.returns.index.ReturnIdMap;
import wa.android.u8.orderandproduct.R;

/**
 * Toggles the follow state of the return open in ReturnsDetailActivity: the star and text, the
 * followed returns and their saved copy, and the focus column of the local row.
 */
class DetailAttendClickListener implements View.OnClickListener {
	final ReturnsDetailActivity activity;

	DetailAttendClickListener(ReturnsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Flipped first, so every later step reads the new state.
		activity.focus = !activity.focus;
		activity.attendStar.setImageResource(activity.focus ? R.drawable.order_icon_follow : R.drawable.order_icon_unfollow);
		activity.attendText.setText(activity.focus ? R.string.attend : R.string.unattend);
		if (activity.focus) {
			AttentionManager.getInstance().addReturn(activity.orderId, activity.getBaseContext());
		} else {
			// Removal goes by position: indexOf finds the order id among the followed returns of
			// type RETURNS.
			AttentionManager.getInstance().removeReturnAt(
					AttentionManager.getInstance().indexOf(activity.orderId, AttentionManager.AttentionType.RETURNS));
		}
		AttentionManager.saveReturnAttention(activity.getBaseContext());
		Integer rowId = ReturnIdMap.getInstance().getOrderIndexMap().get(activity.orderId);
		if (rowId != null) {
			ReturnAttentionTable table = new ReturnAttentionTable(activity.getApplicationContext());
			table.open();
			Cursor cursor = table.findById(rowId);
			// Without a cursor there is no row to rewrite; the table is still closed below.
			if (cursor != null) {
				table.updateOrder(rowId, cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5), String.valueOf(activity.focus));
				cursor.close();
			}
			table.close();
		}
	}
}
