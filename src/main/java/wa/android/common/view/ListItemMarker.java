/*
 * An empty marker interface with no methods; it only tags the types that implement it.
 */
package wa.android.common.view;

public interface ListItemMarker {
}
