/*
 * Lets the user edit the server's host and port. It splits the saved address into the two fields,
 * and focus listeners and the save listener take over from there.
 */
package wa.android.common.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import wa.android.u8.orderandproduct.R;

/**
 * Connection settings: the server's host and port, saved as SERVER_ADDRESS ("http://host:port").
 */
public class SetConnectionActivity extends BadgeActionBarActivity {
	EditText ipEditText, portEditText;
	ImageView ipImageView, portImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setconnection);
		ipEditText = (EditText) findViewById(R.id.connection_ip);
		portEditText = (EditText) findViewById(R.id.connection_port);
		ipImageView = (ImageView) findViewById(R.id.connection_ip_icon);
		portImageView = (ImageView) findViewById(R.id.connection_port_icon);
		ipEditText.setOnFocusChangeListener(new ServerIpFocusListener(this));
		portEditText.setOnFocusChangeListener(new PortFocusListener(this));
		findViewById(R.id.connection_save).setOnClickListener(new ConnectionSaveClickListener(this));
		String address = readPreference("SERVER_ADDRESS").replaceFirst("^http://", "");
		int colon = address.lastIndexOf(':');
		ipEditText.setText(colon < 0 ? address : address.substring(0, colon));
		portEditText.setText(colon < 0 ? "" : address.substring(colon + 1));
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.connection_title));
		actionBar.setBackEnabled(true);
	}
}
