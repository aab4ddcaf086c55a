/*
 * Opens the product content screen for a tapped row of the history list, passing the product id,
 * its attention flag and a history marker.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ProductsHistoryItemClickListener implements AdapterView.OnItemClickListener {
	ProductsHistoryItemClickListener(ProductsHistoryActivity activity){
		this.activity = activity;
	}
	final ProductsHistoryActivity activity;
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		Intent intent = new Intent();
		intent.setClass(activity, ProductContentActivity.class);
		Bundle bundle = new Bundle();
		// Unlike the search list, the position indexes productList directly, with no offset and no
		// permission check.
		bundle.putString("ProductId", activity.productList.get(position).getLabel());
		bundle.putBoolean("Focus", activity.productList.get(position).isSelected());
		bundle.putString("history", "history");
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}

}
