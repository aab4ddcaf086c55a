/*
 * Maps the answer from the re-login dialog onto SingleSignReceiver. Yes logs in again with the new
 * details, no keeps the current session, and cancel or any other button only closes the dialog
 * screen. Every path finishes the activity.
 */
package wa.android.integration;

import nc.vo.wa.component.login.SingleSignInfo;

import wa.android.dialog.DialogHelper;

class SingleSignDialogListener implements DialogHelper.ResultListener {

	final SingleSignActivity activity;
	private final String logininfo;
	private final SingleSignInfo info;

	SingleSignDialogListener(SingleSignActivity activity, String logininfo, SingleSignInfo info) {
		this.activity=activity;
		this.logininfo = logininfo;
		this.info = info;
	}

	@Override
	public void onCancel() {
		activity.finish();
		
	}

	@Override
	public void onResult(DialogHelper.ButtonType resultType) {
		switch(resultType){
		case POSITIVE:
			// getInstance is set in SingleSignReceiver.onReceive, which sets it before it starts
			// this dialog.
			SingleSignReceiver.getInstance().launchWithLogin(activity, logininfo, info);
			activity.finish();
			break;
		case NEGATIVE:
			SingleSignReceiver.getInstance().resumeOrLaunch(activity,logininfo);
			activity.finish();
			break;
		default:
			activity.finish();
			break;
		
		}
		
	}
}
