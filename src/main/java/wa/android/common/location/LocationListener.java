/*
 * Receives the outcome of a location request.
 */
package wa.android.common.location;

public interface LocationListener {
    void onLocationResult(LocationResult result);
}
