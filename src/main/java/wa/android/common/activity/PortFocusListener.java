/*
 * Shows the focused or normal port icon as the port field on the connection settings screen gains
 * or loses focus; ServerIpFocusListener does the same for the address icon.
 */
package wa.android.common.activity;

import android.view.View;

import wa.android.u8.orderandproduct.R;

class PortFocusListener implements View.OnFocusChangeListener {

	final SetConnectionActivity activity;
	PortFocusListener(SetConnectionActivity activity) { this.activity = activity; }
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
            activity.portImageView.setImageResource(R.drawable.connectionsettings_icon_port_focus);
        } else {
        	activity.portImageView.setImageResource(R.drawable.connectionsettings_icon_port_initial);
        }
	}

}
