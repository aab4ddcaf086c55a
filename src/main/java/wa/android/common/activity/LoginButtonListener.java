/*
 * Handles the login button. A non-empty user name is required; the name, the auto-login choice
 * and, only with auto-login, the password are then saved as preferences. Without an account set it
 * shows a prompt. With change-password checked and allowed, it opens a dialog whose confirm
 * handler logs in once the new passwords match; otherwise it calls login directly.
 * passwordChanging records which of the last two paths was taken.
 */
package wa.android.common.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import wa.android.u8.orderandproduct.R;

class LoginButtonListener implements View.OnClickListener {

	final LoginActivity activity;
	LoginButtonListener(LoginActivity activity) { this.activity = activity; }
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// A null or empty user name stops here, before any preference is written.
		if(activity.accountEdit.getText() == null || "".equals(activity.accountEdit.getText().toString())) {
        	activity.messageView.setVisibility(View.VISIBLE);
            activity.messageView.setText("请输入用户名");
            activity.accountEdit.setActivated(true);
            return; //blank exit
        }
		activity.writePreference("USER_NAME_LOGIN", activity.accountEdit.getText().toString());
        boolean isAutoPasswordLogin = activity.autoLoginCheck.isChecked();
        activity.writePreference("IS_AUTOLOGIN", isAutoPasswordLogin ? "true" : "false");
        if(isAutoPasswordLogin) { //自动登录
        	// Without auto-login the stored password is blanked.
        	activity.writePreference("USER_PASS", activity.passwordEdit.getText().toString());
        } else {
        	activity.writePreference("USER_PASS", "");
        }
        
        // The preferences above are saved even when no account set is available and login does not
        // proceed.
        if(!activity.hasAccounts) {
        	activity.messageView.setVisibility(View.VISIBLE);
            activity.messageView.setText(R.string.pleaseSelectAccountSet);
        } else {
        	//check if need change password
        	if (activity.changePasswordCheck.isChecked() && activity.canChangePassword) {
        		//need to change password
        		activity.passwordChanging = true;
            	LayoutInflater mInflater = LayoutInflater.from(activity);
    	    	View changpwView = mInflater.inflate(R.layout.layout_change_password, null);
    	    	
    	    	final TextView messageView = (TextView)changpwView.findViewById(R.id.new_pw_msg_textView);
    	    	
    	    	EditText newpws = (EditText)changpwView.findViewById(R.id.new_pw_editText);
    	        EditText renewpws = (EditText)changpwView.findViewById(R.id.renew_pw_editText);
    	        
    	        newpws.addTextChangedListener(activity.getTextWatcher());
    	        renewpws.addTextChangedListener(activity.getTextWatcher());
    	        
    	        // Confirm goes to PasswordConfirmListener with both fields and the message view;
    	        // it checks that the entries match and then logs in.
    	        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("修改密码")
                .setView(changpwView)
                .setItems(null, new NoOpDialogListener(this))
                .setNegativeButton(activity.getString(R.string.cancel), new PasswordCancelListener(this))
                .setPositiveButton(activity.getString(R.string.ok), new PasswordConfirmListener(this, newpws, renewpws, messageView));
    	        builder.show();
        	} else {
        		// When change-password is unchecked or not allowed by canChangePassword, login
        		// runs at once.
        		activity.passwordChanging = false;
        		activity.login();
        	}
        }
	}

}
