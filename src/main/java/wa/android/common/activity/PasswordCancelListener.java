/*
 * Handles the cancel button of the password dialog: it ends the password change and then sets the
 * dialog's "mShowing" field through reflection. Any failure of the reflection is only printed.
 */
package wa.android.common.activity;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class PasswordCancelListener implements DialogInterface.OnClickListener {

	final LoginButtonListener buttonListener;
	PasswordCancelListener(LoginButtonListener buttonListener) { this.buttonListener = buttonListener; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cleared first, so login() neither saves nor sends a new password afterwards.
		buttonListener.activity.passwordChanging = false;
		// 确定按钮校验失败时阻止了关闭，这里恢复以便对话框关闭
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
