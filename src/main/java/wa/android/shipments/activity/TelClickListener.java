package wa.android.shipments.activity;

import android.content.Context;
import android.view.View;

import wa.android.common.view.ContactDialogs;

/**
 * Contact row of the employee screens, for a phone number: call.
 */
public class TelClickListener implements View.OnClickListener {
	private final Context context;
	private final String value;

	public TelClickListener(Context context, String value) {
		this.context = context;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		ContactDialogs.showCallDialog(context, value);
	}
}
