package wa.android.shipments.attention;

import android.content.Context;

import wa.android.ordersandproducts.attention.OrderAttentionTable;

/**
 * The followed-dispatch table: the order attention table under its own database and table names.
 */
public class ShipmentDbHelper extends OrderAttentionTable {
	public ShipmentDbHelper(Context context) {
		super(context, "dispatch_database", "tb_dispatch");
	}
}
