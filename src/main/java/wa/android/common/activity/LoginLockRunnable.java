/*
 * Blocks until a permit of the activity's locationLock is free, which the location callback or the
 * three-second timeout releases. It then hands the permit back and sends an empty message to
 * uiHandler so the login can continue.
 */
package wa.android.common.activity;

import android.os.Handler;
import android.util.Log;

import java.util.Date;

class LoginLockRunnable implements Runnable {
	final LoginActivity activity;
	LoginLockRunnable(LoginActivity activity, Handler uiHandler) {
		this.activity = activity;
		this.uiHandler = uiHandler;
	}
	private final Handler uiHandler;
	
	@Override
	public void run() {
		Log.d("MALOC", String.format("%S:\tLOGIN LOCKING", activity.dateFormat.format(new Date())));
		activity.locationLock.acquireUninterruptibly();
		Log.d("MALOC", String.format("%S:\tLOGIN LOCKED", activity.dateFormat.format(new Date())));
		activity.locationLock.release();
		uiHandler.sendEmptyMessage(0);
	}
}
