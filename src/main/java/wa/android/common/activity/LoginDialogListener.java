/*
 * Handles the OK or Cancel answer to the update prompt from LoginResponseHandler, keyed on the
 * activity's updateType. For types 1 to 4 either answer finishes the login activity. OK with type
 * 1 or 3 first opens a non-empty updateUrl in a viewer.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.net.Uri;

import wa.android.dialog.DialogHelper;

class LoginDialogListener implements DialogHelper.ResultListener {

	final LoginResponseHandler responseHandler;
	LoginDialogListener(LoginResponseHandler responseHandler) { this.responseHandler = responseHandler; }
	
	@Override
	public void onCancel() {}

	@Override
	public void onResult(DialogHelper.ButtonType result) {
		if(result == DialogHelper.ButtonType.POSITIVE) {
			switch (responseHandler.holder.activity.updateType) {
			case 1:
			case 3:
				if (responseHandler.holder.activity.updateUrl != null && !responseHandler.holder.activity.updateUrl.equals("")) {
					// If the URL cannot be opened, the exception is swallowed and the activity
					// finishes.
					try {
						Uri uri = Uri.parse(responseHandler.holder.activity.updateUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						responseHandler.holder.activity.startActivity(intent);
					} catch (Exception e) {
						responseHandler.holder.activity.finish();
					}
				}
				break;
			case 2: //需要更新服务端
				break;
			case 4: //APP不存在
				break;
			}
			responseHandler.holder.activity.finish();
		} else {
			// Cancel leaves the activity open only when updateType is outside 1 to 4.
			switch (responseHandler.holder.activity.updateType) {
			case 1:
			case 2:
			case 3:
			case 4:
				responseHandler.holder.activity.finish();
				break;
			}
		}
	}

}
