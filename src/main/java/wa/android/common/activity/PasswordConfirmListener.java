/*
 * Handles the change-password dialog's confirm button. The dialog stays open unless the two
 * trimmed entries match; on a match the new password is stored on the login activity and login
 * starts.
 */
package wa.android.common.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
	
	final LoginButtonListener clickListener;
	PasswordConfirmListener(LoginButtonListener clickListener, EditText newpws, EditText renewpws, TextView messageView) {
		this.clickListener = clickListener;
		this.newPassword = newpws;
		this.confirmPassword = renewpws;
		this.messageView = messageView;
	}

	private final EditText newPassword;
	private final EditText confirmPassword;
	private final TextView messageView;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 通过反射阻止对话框在校验失败时关闭
		Field field = null;
		try {
			// If mShowing cannot be found or set, the exception is only printed. When the lookup
			// fails, field stays null and the restore step below is skipped.
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
        
        // Trimmed before comparing, e.g. " abc" and "abc " match and abc becomes the password.
        String pw1 = newPassword.getText().toString().trim();
        String pw2 = confirmPassword.getText().toString().trim();
        if (null == pw1 || null == pw2)
        	return;
        if (pw1.equals(pw2)) {
        	    try {
				// mShowing is set back to true before login, so the dialog can close normally.
				clickListener.activity.password = pw1;
				if (field != null)
					field.set(dialog, true);
				clickListener.activity.login();
        		} catch (IllegalAccessException e) {
        			e.printStackTrace();
        		} catch (IllegalArgumentException e) {
        			e.printStackTrace();
        		}
        } else {
        	//两次密码不一致
        		messageView.setVisibility(View.VISIBLE);
        		// On a mismatch the dialog remains open showing this message, so the user can
        		// retry.
        		messageView.setText("两次密码输入不一致");
        }
	}

}
