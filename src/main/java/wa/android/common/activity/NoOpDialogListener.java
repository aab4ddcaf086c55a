/*
 * Ignores clicks; LoginButtonListener passes it to setItems with a null item list when building
 * the change-password dialog.
 */
package wa.android.common.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

	final LoginButtonListener buttonListener;
	NoOpDialogListener(LoginButtonListener buttonListener) { this.buttonListener = buttonListener; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
