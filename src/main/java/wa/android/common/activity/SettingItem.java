package wa.android.common.activity;

/** A settings row: its title, the screen it opens (null for none) and its id. */
class SettingItem {
	final String title;
	final Class<?> targetClass;
	final long id;

	SettingItem(String title, Class<?> targetClass, long id) {
		this.title = title;
		this.targetClass = targetClass;
		this.id = id;
	}

	Class<?> getTargetClass() {
		return targetClass;
	}

	@Override
	public String toString() {
		return title;
	}
}
