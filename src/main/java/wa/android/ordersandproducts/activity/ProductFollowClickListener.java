/*
 * Toggles whether the product shown by ProductContentActivity is followed. It flips the star icon,
 * the label and activity.focused, and adds or removes the product in AttentionManager. It then
 * rewrites the product's row in ProductAttentionTable with the new flag and persists
 * AttentionManager's product attention. The table is opened at the start and closed before that
 * save.
 */
package wa.android.ordersandproducts.activity;

import android.database.Cursor;
import android.view.View;

import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.u8.orderandproduct.R;

class ProductFollowClickListener implements View.OnClickListener {
	final ProductContentActivity activity;

	ProductFollowClickListener(ProductContentActivity productContentActivity) {
		activity = productContentActivity;
	}

	@Override
	public void onClick(View v) {

		ProductAttentionTable paTable = new ProductAttentionTable(
				activity.getApplicationContext());
		paTable.open();
		// The table row id used below is the product's index in ViewDataCache, not the product id
		// itself.
		int productPosition = ViewDataCache.getInstance().indexOf(
				activity.productId);
		String atFlag = "false";
		if (!activity.focused) {
			activity.attendStar.setImageResource(R.drawable.order_icon_follow);
			activity.attendText.setText(R.string.attend);
			activity.focused = true;
			atFlag = "true";
			AttentionManager.getInstance().addProduct(activity.productId,
					activity.getBaseContext());
		} else {
			atFlag = "false";
			activity.attendStar
					.setImageResource(R.drawable.order_icon_unfollow);
			activity.attendText.setText(R.string.unattend);
			activity.focused = false;
			int productAttentionIndex = AttentionManager.getInstance()
					.indexOf(activity.productId, AttentionManager.AttentionType.PRODUCT);
			// Removal uses whatever index AttentionManager reports for this product id under the
			// PRODUCT type.
			AttentionManager.getInstance().removeProductAt(
					productAttentionIndex);
		}
		// If no row is found, the table update is skipped, but the AttentionManager change and its
		// save still happen.
		Cursor cursor = paTable.findById(productPosition);
		if (cursor != null) {
			// Columns 1 to 5 are written back unchanged; only the attention flag changes, stored
			// as the string "true" or "false".
			paTable.updateProduct(productPosition, cursor.getString(1),
					cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), atFlag);
			cursor.close();
		}
		paTable.close();
		AttentionManager.saveProductAttention(activity.getBaseContext());

	}
}
