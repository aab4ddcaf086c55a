/*
 * Wraps a ProgressDialog that shows the common loading text with an indeterminate spinner. The
 * user cannot cancel it, so each show needs a matching dismiss.
 */
package wa.android.ordersandproducts.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import wa.android.u8.orderandproduct.R;

public class LoadingDialog {
	
	private ProgressDialog progressDialog;
	
	public LoadingDialog(Context context){
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(R.string.common_loading));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}
	
	public void show(){
		progressDialog.show();
	}
	
	public void dismiss(){
		progressDialog.dismiss();
	}
}
