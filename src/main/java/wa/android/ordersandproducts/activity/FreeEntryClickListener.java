/*
 * Opens the free-term quantity screen for the product shown on SalesAmountActivity, passing the
 * product's id, unit, code, name and spec plus every chosen free-term value in one Bundle. When
 * the product has free terms, the screen opens only if the number of chosen values equals the
 * number of free terms cached in ProductListCache. Otherwise a dialog asks the user to choose them
 * first.
 */
package wa.android.ordersandproducts.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import wa.android.ordersandproducts.attention.ProductListCache;
import wa.android.u8.orderandproduct.R;

class FreeEntryClickListener implements OnClickListener {
	final SalesAmountActivity  activity;
	
	FreeEntryClickListener(SalesAmountActivity salesamountactivity) {
		super();
		activity = salesamountactivity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity,SalesAmountWithFreeEntryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("productid",activity.productId);
		bundle.putString("productunit",activity.productUnit);//保存商品单位
		bundle.putString("productcode", activity.productCode);//保存商品代码
		bundle.putString("productname", activity.productName);//保存商品名称
		bundle.putString("productspec", activity.productSpec);//保存商品规格
		// Each key of freeTermValues becomes its own bundle key. The all-selected flag depends
		// only on the two sizes, so every pass sets the same value, and an empty map leaves the
		// flag as it was.
		for(Object key : activity.freeTermValues.keySet())
		{
			  bundle.putString(key.toString(), activity.freeTermValues.get(key));
			  if(activity.freeTermValues.keySet().size()==ProductListCache.getInstance().getFreeTermList().size()){
				  activity.freeTermsAllSelected = true;
			  }else{
				  activity.freeTermsAllSelected = false;
			  }
			
		} 	
		intent.putExtras(bundle);
		// A product without free terms opens the screen with no check.
		if(!activity.hasFreeTerms){
			activity.startActivityForResult(intent, 0);
		}else{
			if(activity.freeTermsAllSelected ){
				// The flag is reset so that the next click checks the selection again.
				activity.freeTermsAllSelected = false;
				activity.startActivityForResult(intent, 0);
			}else{
				// On this path no screen opens, because the dialog's button only dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setCancelable(false).setTitle(R.string.product_isNotSelectFreeTerm)
				.setPositiveButton(R.string.createedit_ok, new FreeTermDialogOkListener(this));
				builder.show();
			}
		}
	}
}
