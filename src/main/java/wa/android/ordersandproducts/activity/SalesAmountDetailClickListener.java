/*
 * Opens the warehouse inventory detail screen for a tapped warehouse row, in the same way as the
 * inventory-amount listener. Here the warehouse name, id and detail pairs come from the shared
 * ProductListCache, and the product id is forwarded from this screen's own launch intent.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wa.android.ordersandproducts.attention.ProductListCache;

class SalesAmountDetailClickListener implements View.OnClickListener{
	final SalesAmountWithFreeEntryActivity activity;
	SalesAmountDetailClickListener(final SalesAmountWithFreeEntryActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// The tag must be an Integer index valid for both the cached warehouse items and the
		// cached warehouse details.
		final int pos=(Integer)v.getTag();
		final Intent intent=new Intent();
		intent.setClass(activity, InventoryAmountDetailActivity.class);
		final Bundle bundle=new Bundle();
		// The activity must have been started with a productid extra, and IsHaveFreeterm is always
		// sent as N.
		bundle.putString("productid",activity.getIntent().getExtras().getString("productid"));
		bundle.putString("IsHaveFreeterm", "N");
		bundle.putString("WareHouseName",ProductListCache.getInstance().getWarehouseItems().get(pos).getLabel());
		// Here the warehouse id comes from the row's extra, whereas the inventory-amount listener
		// reads the subtitle.
		bundle.putString("WareHouseId",ProductListCache.getInstance().getWarehouseItems().get(pos).getExtra());
		final Integer detailCount=ProductListCache.getInstance().getWarehouseDetails().get(pos).size();
		bundle.putInt("WareHouseDetailNum", detailCount);
		for(int j=0;j<detailCount;j++){
			final String keyPrefix="WareHouseDetail"+Integer.valueOf(j).toString();
			bundle.putString(keyPrefix+1, ProductListCache.getInstance().getWarehouseDetails().get(pos).get(j).getLabel());
			bundle.putString(keyPrefix+2, ProductListCache.getInstance().getWarehouseDetails().get(pos).get(j).getValue());
		}
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);		
	}

}
