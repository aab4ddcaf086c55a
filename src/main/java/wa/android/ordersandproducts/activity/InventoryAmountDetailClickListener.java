/*
 * Opens the per-warehouse inventory detail screen when a warehouse row is tapped. It reads the row
 * index from the clicked view's tag and copies that warehouse's name, id and detail label/value
 * pairs from the owning activity into the launch bundle.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class InventoryAmountDetailClickListener implements View.OnClickListener{
	final InventoryAmountActivity activity;
	
	InventoryAmountDetailClickListener(final InventoryAmountActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// The tag must hold an Integer row index that is valid for both warehouseItems and
		// warehouseDetails, which the response handler fills in step.
		final int position=(Integer)v.getTag();
		final Intent intent=new Intent();
		intent.setClass(activity, InventoryAmountDetailActivity.class);
		
		final Bundle bundle=new Bundle();
		bundle.putString("productid", activity.productId);
		bundle.putString("WareHouseName",activity.warehouseItems.get(position).getLabel());
		// The subtitle of a warehouse row holds the warehouse id, as set by
		// InventoryAmountResponseHandler.
		bundle.putString("WareHouseId",activity.warehouseItems.get(position).getSubtitle());
		final Integer detailCount=activity.warehouseDetails.get(position).size();
		bundle.putInt("WareHouseDetailNum", detailCount);
		// Pairs are flattened into numbered keys: for j = 0 the label goes under WareHouseDetail01
		// and the value under WareHouseDetail02.
		for(int j=0;j<detailCount;j++){
			final String keyPrefix="WareHouseDetail"+Integer.valueOf(j).toString();
			bundle.putString(keyPrefix+1, activity.warehouseDetails.get(position).get(j).getLabel());
			bundle.putString(keyPrefix+2, activity.warehouseDetails.get(position).get(j).getValue());
		}
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}

}
