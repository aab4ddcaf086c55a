package wa.android.ordersandproducts.attention;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;

/**
 * Shared holder of a product's quantity rows, its warehouses with their detail rows and its free
 * terms, filled by the amount screens' listeners. Index i of the warehouse list matches index i of
 * the detail list.
 */
public class ProductListCache {
	private static ProductListCache instance = new ProductListCache();

	private List<OPListItemViewData> quantityList = new ArrayList<OPListItemViewData>();
	private List<OPListItemViewData> warehouseItems = new ArrayList<OPListItemViewData>();
	private List<List<OPListItemViewData>> warehouseDetails = new ArrayList<List<OPListItemViewData>>();
	private List<OPListItemViewData> freeTermList = new ArrayList<OPListItemViewData>();

	private ProductListCache() {
	}

	public static ProductListCache getInstance() {
		return instance;
	}

	public List<OPListItemViewData> getQuantityList() {
		return quantityList;
	}

	public List<OPListItemViewData> getWarehouseItems() {
		return warehouseItems;
	}

	public List<List<OPListItemViewData>> getWarehouseDetails() {
		return warehouseDetails;
	}

	public List<OPListItemViewData> getFreeTermList() {
		return freeTermList;
	}

	// The listeners only append, so a screen clears the lists before it asks again.
	public void clear() {
		quantityList.clear();
		warehouseItems.clear();
		warehouseDetails.clear();
		freeTermList.clear();
	}
}
