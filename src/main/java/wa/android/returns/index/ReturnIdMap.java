package wa.android.returns.index;

import android.content.Context;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ApiMethodNames;
import wa.android.ordersandproducts.attention.OrderAttentionTable;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.returns.attention.ReturnAttentionTable;

/**
 * The return list between screens: the order list cache for component WASADISPATCHRETURNVIEW,
 * with its follow flags in the return table.
 */
public class ReturnIdMap extends OrderListCache {
	private static ReturnIdMap instance = new ReturnIdMap();

	private ReturnIdMap() {
		super("WASADISPATCHRETURNVIEW", ApiMethodNames.dispatchReturnConditionMethod,
				ApiMethodNames.dispatchReturnListMethod);
	}

	public static ReturnIdMap getInstance() {
		return instance;
	}

	public static void saveResponse(WAComponentInstancesVO instances) {
		loadOrders(instance, instances, null);
	}

	@Override
	protected OrderAttentionTable newTable(Context context) {
		return new ReturnAttentionTable(context);
	}
}
