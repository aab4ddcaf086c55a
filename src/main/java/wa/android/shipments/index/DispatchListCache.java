package wa.android.shipments.index;

import android.content.Context;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ApiMethodNames;
import wa.android.ordersandproducts.attention.OrderAttentionTable;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.shipments.attention.ShipmentDbHelper;

/**
 * The dispatch list between screens: the order list cache for component WASADISPATCHVIEW, with
 * its follow flags in the dispatch table.
 */
public class DispatchListCache extends OrderListCache {
	private static DispatchListCache instance = new DispatchListCache();

	private DispatchListCache() {
		super("WASADISPATCHVIEW", ApiMethodNames.dispatchConditionMethod, ApiMethodNames.dispatchListMethod);
	}

	public static DispatchListCache getInstance() {
		return instance;
	}

	public static void saveResponse(WAComponentInstancesVO instances) {
		loadOrders(instance, instances, null);
	}

	@Override
	protected OrderAttentionTable newTable(Context context) {
		return new ShipmentDbHelper(context);
	}
}
