package wa.android.common.session;

/**
 * The application's session holder (WaApplication keeps one); it carries no state of its own.
 */
public class AppSession {
}
