/*
 * Holds the outcome of a location request. The constructor takes coordinates whatever success is,
 * so check isSuccess before reading them.
 */
package wa.android.common.location;

public class LocationResult {
    private final boolean success;
    private final double longitude;
    private final double latitude;

    public LocationResult(boolean success, double longitude, double latitude) {
        this.success = success;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
