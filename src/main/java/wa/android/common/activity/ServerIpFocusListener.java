/*
 * Swaps the server address icon between its focused and normal images as the address field gains
 * or loses focus, mirroring PortFocusListener for the port field.
 */
package wa.android.common.activity;

import android.view.View;

import wa.android.u8.orderandproduct.R;

class ServerIpFocusListener implements View.OnFocusChangeListener {

	final SetConnectionActivity activity;
	ServerIpFocusListener(SetConnectionActivity activity) { this.activity = activity; }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
            activity.ipImageView.setImageResource(R.drawable.connectionsettings_icon_serverip_focus);
        } else {
        	activity.ipImageView.setImageResource(R.drawable.connectionsettings_icon_serverip_initial);
        }
	}

}
