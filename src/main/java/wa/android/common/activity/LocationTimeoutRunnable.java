/*
 * Sleeps three seconds and then releases a permit of the login activity's locationLock, which
 * bounds how long login waits for a location.
 */
package wa.android.common.activity;

import android.util.Log;

import java.util.Date;

class LocationTimeoutRunnable implements Runnable {

	final LoginActivity activity;
	LocationTimeoutRunnable(LoginActivity activity) { this.activity = activity; }
	
	@Override
	public void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
	        // In finally, so an interrupted sleep still releases.
	        activity.locationLock.release();
	        Log.w("MALOC", String.format("%S:\tLOC END WAIT", activity.dateFormat.format(new Date())));
		}
	}

}
