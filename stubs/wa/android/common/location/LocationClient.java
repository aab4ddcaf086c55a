/*
 * Stand-in for the device's location service: this host has no position fix, so every request
 * reports a failed result to its listener.
 */
package wa.android.common.location;

public class LocationClient {
    public static void requestLocation(LocationListener listener) {
        listener.onLocationResult(new LocationResult(false, 0, 0));
    }
}
