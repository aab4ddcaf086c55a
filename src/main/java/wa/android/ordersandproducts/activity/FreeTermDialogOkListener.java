/*
 * Acts as the positive-button handler of the free-term warning dialog; it keeps its owner but
 * never reads it.
 */
package wa.android.ordersandproducts.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class FreeTermDialogOkListener implements OnClickListener {
	final FreeEntryClickListener  owner;
	FreeTermDialogOkListener(FreeEntryClickListener activity) {
		super();
		owner = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The button only closes the dialog.
	}
}
