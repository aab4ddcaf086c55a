/*
 * Builds explicit intents for fixed screens. The home intent depends on the registered App.modules
 * list: with exactly one module it opens that module's own activity, and with zero or several
 * modules it opens MainBoardActivity.
 */
package wa.android.config;

import android.content.Context;
import android.content.Intent;

import wa.android.common.App;
import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.MainBoardActivity;
import wa.android.common.activity.SetConnectionActivity;
import wa.android.common.activity.SettingActivity;

public class IntentFactory {
	public static Intent createHomeIntent(Context context) {
		Intent intent = null;
		// These two tests together mean exactly one module; for example, a size of 0 or 2 both
		// fall through to the board.
		if (App.modules.size() <= 1 && App.modules.size() != 0) {
			Class<?> homeClass = App.modules.get(0).getActivityClass();
			intent = new Intent(context, homeClass);
		} else {
			intent = new Intent(context, MainBoardActivity.class);
		}
		return intent;
	}

	public static Intent createSettingIntent(Context context) {
		return new Intent(context, SettingActivity.class);
	}
	
	public static Intent createLoginIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	public static Intent createSetConnectionIntent(Context context) {
		return new Intent(context, SetConnectionActivity.class);
	}
}
