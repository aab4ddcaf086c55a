package wa.android.returns.attention;

import android.content.Context;

import wa.android.ordersandproducts.attention.OrderAttentionTable;

/**
 * The followed-return table: the order attention table under its own database and table names.
 */
public class ReturnAttentionTable extends OrderAttentionTable {
	public ReturnAttentionTable(Context context) {
		super(context, "return_database", "tb_return");
	}
}
