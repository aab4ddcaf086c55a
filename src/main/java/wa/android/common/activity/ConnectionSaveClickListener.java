/*
 * Validates and saves the server connection typed on the connection settings screen. An empty or
 * malformed address only shows an alert and keeps the screen open. A valid address is joined with
 * the port into an http URL and stored in preferences and in ServletPaths. The login screen is
 * then started afresh and this activity finishes.
 */
package wa.android.common.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import wa.android.config.IntentFactory;
import wa.android.config.ServletPaths;

class ConnectionSaveClickListener implements View.OnClickListener {

	final SetConnectionActivity activity;
	ConnectionSaveClickListener(SetConnectionActivity activity) { this.activity =activity; }
	
	@Override
	public void onClick(View v) {
        String address = activity.ipEditText.getText().toString();
        if("".equals(address)) {
        	new AlertDialog.Builder(activity).setMessage("连接设置为空，不能保存！").setPositiveButton("确定", null).show();
        } else if(!address.matches("\\b[a-zA-Z0-9\\-.]+(?::(\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,'+\\&%$=~*!():@\\\\]*)+)?")) {
        	new AlertDialog.Builder(activity).setMessage("输入地址格式有误！").setPositiveButton("确定", null).show();
        } else {
        	String serverAddress = "http://" + activity.ipEditText.getText() + ":" + activity.portEditText.getText();
        	String oriServerAddress = SetConnectionActivity.readPreference("SERVER_ADDRESS");
        	// User name, password and group name are cleared only when the address differs from
        	// the stored one; saving the same address keeps them.
        	if(!serverAddress.equals(oriServerAddress)) {
        		activity.writePreference("USER_NAME",  "");
                activity.writePreference("USER_PASS", "");
        		activity.writePreference("GROUP_NAME", "");
        	}
            activity.writePreference("SERVER_ADDRESS", serverAddress);
            ServletPaths.setServerAddress(serverAddress);
            activity.setResult(SetConnectionActivity.RESULT_OK);
            Intent intent = IntentFactory.createLoginIntent(activity);
            // These flags start the login screen in a new task and remove the screens already on
            // the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            
            activity.finish();
        }
	}

}
