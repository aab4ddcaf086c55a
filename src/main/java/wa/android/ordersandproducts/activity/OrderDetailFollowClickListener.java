/*
 * Toggles whether the shown order is followed. It flips the star icon, label text and
 * activity.focus, removes or adds the order id in AttentionManager, and saves that state. If the
 * order has an index in OrderListCache, it rewrites that row of OrderAttentionTable with the new
 * flag string and keeps the other columns. The table is opened at the start of each click and
 * closed at the end.
 */
package wa.android.ordersandproducts.activity;

import android.database.Cursor;
import android.view.View;

import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.AttentionManager.AttentionType;
import wa.android.ordersandproducts.attention.OrderAttentionTable;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.u8.orderandproduct.R;

class OrderDetailFollowClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;
	
	OrderDetailFollowClickListener(final OrderDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		final OrderAttentionTable orderTable = new OrderAttentionTable(activity
				.getApplicationContext());
		orderTable.open();
		String attenFlag = "true";
		if (activity.focus) {
			activity.attendStar.setImageDrawable(activity
					.getResources().getDrawable(
							R.drawable.order_icon_unfollow));
			activity.attendText.setText(R.string.unattend);
			activity.focus = false;
			attenFlag = "false";
			
			// Removal works by position: indexOf finds the order id in the ORDER list and
			// removeOrderAt drops that slot.
			int indexAt = AttentionManager.getInstance().indexOf(
					activity.orderId,
					AttentionType.ORDER);
			AttentionManager.getInstance().removeOrderAt(
					indexAt);
		} else {
			activity.attendStar.setImageDrawable(activity
					.getResources().getDrawable(
							R.drawable.order_icon_follow));
			activity.attendText.setText(R.string.attend);
			activity.focus = true;
			attenFlag = "true";
			
			AttentionManager.getInstance().addOrder(activity.orderId,
					activity.getBaseContext());
		}
		AttentionManager.saveOrderAttention(activity
				.getBaseContext());

		Integer attentiveIndex = null;
		if ((attentiveIndex = OrderListCache.getInstance()
				.getOrderIndexMap().get(activity.orderId)) != null) {
			// The cached list index serves as the row id. Columns 1 to 5 are read back and written
			// unchanged, so only the follow flag differs.
			Cursor cursor = orderTable.findById(attentiveIndex);
			if (cursor != null) {
				orderTable.updateOrder(attentiveIndex, 
						cursor.getString(1),
						cursor.getString(2), 
						cursor.getString(3), 
						cursor.getString(4), 
						cursor.getString(5), 
						attenFlag);
				cursor.close();
			}
		}
		orderTable.close();
	}

}
