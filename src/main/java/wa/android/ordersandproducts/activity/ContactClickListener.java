/*
 * Opens a contact's detail screen on click: customer detail or salesman detail, chosen by the type
 * string given at construction. The stored id goes under "data" for a customer and under
 * "SalesManId" for a salesman.
 */
package wa.android.ordersandproducts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wa.android.shipments.activity.ShipmentEmpDetailActivity;

public class ContactClickListener implements View.OnClickListener
{
	final Activity activity;
	private final String contactId;
	private final String contactType;
	
	public ContactClickListener(Activity activity, String type, String id) {
		this.activity = activity;
		contactType = type;
		contactId = id;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// The type must be "CustomerDetail" or "SalesmanDetail"; any other value makes the click
		// do nothing, and a null type throws on click.
		if (contactType.equals("CustomerDetail")) {
			intent.setClass(activity, CustomerDetailActivity.class);
			b.putString("data", contactId);
			intent.putExtras(b);
			activity.startActivityForResult(intent, 0);
		} else if (contactType.equals("SalesmanDetail")) {
			intent.setClass(activity, ShipmentEmpDetailActivity.class);
			b.putString("SalesManId", contactId);
			intent.putExtras(b);
			activity.startActivityForResult(intent, 0);
		}
	}

}
