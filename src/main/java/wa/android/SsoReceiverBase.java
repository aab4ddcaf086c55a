/*
 * Holds process-wide single-sign-on flags and fills them, along with entry activity classes, from
 * the class wa.android.a, found by name and built with its no-argument constructor. Each getter
 * builds a fresh instance. When the class is missing, cannot be built, or lacks the matching
 * interface, the getter returns null.
 */
package wa.android;

public class SsoReceiverBase {
	public static boolean enabled = true;
	/**
	 * Set from the default true of enabled at class load, and otherwise changed only by the last
	 * step of loadSsoConfig.
	 */
	public static boolean enabledSnapshot = enabled;
	public static boolean forceLogin = false;
	public static boolean allowRelogin = true;

	/**
	 * On any exception, enabled and forceLogin become false while allowRelogin keeps its prior
	 * value. If the instance is not an SsoProvider, all three flags stay unchanged. In every case
	 * enabledSnapshot is then copied from enabled.
	 */
	public static void loadSsoConfig() {
		try {
			Class<?> clazz = Class.forName("wa.android.a");
			Object obj = clazz.newInstance();
			if (obj instanceof SsoProvider) {
				enabled = ((SsoProvider) obj).isSsoEnabled();
				forceLogin = ((SsoProvider) obj).isForceLogin();
				allowRelogin = ((SsoProvider) obj).isAllowRelogin();
			}
		} catch (Exception e) {
			enabled = false;
			forceLogin = false;
		}
		enabledSnapshot = enabled;
	}

	public static Class<?> getEntryClass() {
		Class<?> clazz = null;
		try {
			Class<?> c = Class.forName("wa.android.a");
			Object obj = c.newInstance();
			clazz = obj instanceof SsoProvider ? ((SsoProvider) obj).getEntryClass() : null;
		} catch (Exception e) {
		}
		return clazz;
	}

	public static Class<?> getAlternateEntryClass() {
		Class<?> clazz = null;
		try {
			Class<?> c = Class.forName("wa.android.a");
			Object obj = c.newInstance();
			clazz = obj instanceof SsoProvider ? ((SsoProvider) obj).getAlternateEntryClass() : null;
		} catch (Exception e) {
		}
		return clazz;
	}

	public static Class<?> getExtraEntryClass() {
		Class<?> clazz = null;
		try {
			Class<?> c = Class.forName("wa.android.a");
			Object obj = c.newInstance();
			clazz = obj instanceof SsoActivityProvider ? ((SsoActivityProvider) obj).getExtraEntryClass() : null;
		} catch (Exception e) {
		}
		return clazz;
	}

	public interface SsoProvider {
		boolean isSsoEnabled();

		boolean isForceLogin();

		boolean isAllowRelogin();

		Class<?> getEntryClass();

		Class<?> getAlternateEntryClass();
	}

	public interface SsoActivityProvider {
		public Class<?> getExtraEntryClass();
	}

}
