/*
 * Names the module identifiers and registers the orders-and-products module, whose entry screen is
 * OrdersListActivity, by appending it to a list the caller supplies.
 */
package wa.android.config;

import java.util.List;

import wa.android.common.AppModule;
import wa.android.ordersandproducts.OrdersAndProductsModule;
import wa.android.ordersandproducts.activity.OrdersListActivity;

public class ModuleRegistry {
	public static String salaryModule = "MODULE_SALARY";
	public static String messageModule = "MODULE_MESSAGE";
	public static String ordersAndProductsModule = "MODULE_ORDERSANDPRODUCTS";

	public static void addOrdersModule(List<AppModule> modules){
		AppModule m = new OrdersAndProductsModule(ordersAndProductsModule, OrdersListActivity.class);

		m.setTitle("订单与产品");

		// Appends without checking for an existing entry, so calling twice adds the module twice.
		modules.add(m);

	}
	
}
