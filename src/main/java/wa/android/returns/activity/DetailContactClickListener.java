package wa.android.returns.activity;

import android.content.Intent;
import android.view.View;

import wa.android.ordersandproducts.activity.CustomerDetailActivity;

/**
 * Opens the customer ("CustomerDetail", extra "data") or salesman ("SalesmanDetail", extra
 * "SalesManId") a refer row of the return detail names.
 */
class DetailContactClickListener implements View.OnClickListener {
	final ReturnsDetailActivity activity;
	private final String type;
	private final String id;

	DetailContactClickListener(ReturnsDetailActivity activity, String type, String id, String label) {
		this.activity = activity;
		this.type = type;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		if ("CustomerDetail".equals(type)) {
			activity.startActivityForResult(new Intent(activity, CustomerDetailActivity.class).putExtra("data", id), 0);
		} else if ("SalesmanDetail".equals(type)) {
			activity.startActivityForResult(new Intent(activity, ReturnsEmpDetailActivity.class).putExtra("SalesManId", id), 0);
		}
	}
}
