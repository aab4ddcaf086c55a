/*
 * Opens the product content screen for a tapped row of the product search list, after a permission
 * check; the product id and its attention flag come from the shared ViewDataCache rather than from
 * the adapter.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import wa.android.config.PermissionManager;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.u8.orderandproduct.R;

class ProductListItemClickListener implements AdapterView.OnItemClickListener{
	ProductListItemClickListener(ProductSearchableActivity activity){
		this.activity = activity;
	}
	final ProductSearchableActivity activity;
	

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		PermissionManager manager = PermissionManager.initPermissions(activity, null);
		if(manager.hasPermission("AS009Q")){
			Intent intent = new Intent();
			intent.setClass(activity, ProductContentActivity.class);
			Bundle bundle = new Bundle();
			// The position is shifted by one, as if one row sits ahead of the cached items, so
			// position 1 reads cache item 0; the label holds the product id set by
			// ProductSearchCallback.
			bundle.putString("ProductId", ViewDataCache.getInstance().getListItems().get(position - 1).getLabel());
			bundle.putBoolean("Focus", ViewDataCache.getInstance().getListItems().get(position - 1).isSelected());
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		}else{
			activity.toastMsg(activity.getString(R.string.no_permission));
		}
		
	}

}
