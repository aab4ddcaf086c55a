/*
 * Receives the login activity's location fix and, when it succeeds, stores it as
 * "longitude,latitude" in activity.location; it then releases a permit of locationLock so the
 * waiting login can go on.
 */
package wa.android.common.activity;

import android.util.Log;

import java.util.Date;

import wa.android.common.location.LocationListener;
import wa.android.common.location.LocationResult;

class LocationCallbackListener implements LocationListener {

	final LoginActivity activity;
	LocationCallbackListener(LoginActivity activity) { this.activity = activity; }
	
	@Override
	public void onLocationResult(LocationResult result) {
        Log.v("定位信息", new StringBuilder(String.valueOf(result.getLongitude())).append(",").append(result.getLatitude()).toString());
        if(result.isSuccess()) {
            activity.location = new StringBuilder(String.valueOf(result.getLongitude())).append(",").append(result.getLatitude()).toString();
        }
        // Released on failure too, so a failed fix does not hold up login; LocationTimeoutRunnable
        // also releases after three seconds.
        activity.locationLock.release();
        Log.i("MALOC", String.format("%S:\tLOC RETURN WITH %S", activity.dateFormat.format(new Date()), activity.location));
    }
}
