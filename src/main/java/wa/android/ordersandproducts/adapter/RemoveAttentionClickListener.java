/*
 * Handles the remove button on a followed order, product, return or dispatch row in the edit
 * screen. On a click, and only when the row at position is checked, the adapter's mode picks a
 * table and an id cache. The id at index is mapped to a stored row id, and that row is rewritten
 * with its flag set to "false". The id is then dropped from AttentionManager and saved, and the
 * item is removed from the adapter. The adapter's selection state is reset afterwards, and the
 * screen leaves edit mode once the list is empty.
 */
package wa.android.ordersandproducts.adapter;

import android.database.Cursor;
import android.view.View;

import wa.android.ordersandproducts.activity.MyAttentionActivity;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.OrderAttentionTable;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.returns.index.ReturnIdMap;
import wa.android.returns.attention.ReturnAttentionTable;
import wa.android.shipments.index.DispatchListCache;
import wa.android.shipments.attention.ShipmentDbHelper;

// Unfollows the item at index: clears its stored follow flag and removes it from the adapter.
class RemoveAttentionClickListener implements View.OnClickListener {

	/**
	 * Shared with the owning adapter; the listener reads and changes its checked, mode, items and
	 * selection fields.
	 */
	final OPListAdapter adapter;
	/**
	 * Key into adapter.checked for this row, kept separate from index.
	 */
	private final int position;
	/**
	 * Position of the item in both adapter.items and the matching AttentionManager id list, which
	 * must stay aligned for the right record to be unfollowed.
	 */
	private final int index;
	
	RemoveAttentionClickListener(OPListAdapter adapter, int pos, int index) {
		
		this.adapter = adapter;
		this.position = pos;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		
		// Unchecked rows ignore the click entirely.
		if (adapter.checked.get(position)) {
			
			switch (adapter.mode) {
			
			case ORDER:				
				
				OrderAttentionTable oat = new OrderAttentionTable(adapter.context);
				oat.open();
				
				// The id is read from AttentionManager before removeOrderAt runs, since removing
				// first would shift the list and look up the wrong id.
				Integer rowId = OrderListCache.getInstance().getOrderIndexMap()
						.get(AttentionManager.getInstance().getOrderIds().get(index));
				
				// An id missing from the cache skips the table update, yet the item is still
				// removed from the manager and the list below.
				if (rowId != null) {
					Cursor oatCursor = oat.findById(rowId);
					if (oatCursor != null) {
						// Columns 1 to 5 are passed back unchanged, so the row keeps its other
						// stored values and only the last argument becomes "false".
						oat.updateOrder(rowId, oatCursor.getString(1), oatCursor.getString(2), oatCursor.getString(3),
								oatCursor.getString(4), oatCursor.getString(5), "false");
						oatCursor.close();
					}
				}
				oat.close();
				
				AttentionManager.getInstance().removeOrderAt(index);
				// Saves right after the removal, so the stored follow list matches the ids held in
				// memory.
				AttentionManager.saveOrderAttention(adapter.context);
				adapter.items.remove(index);
				break;
				
			case PRODUCT:
				
				ProductAttentionTable pat = new ProductAttentionTable(adapter.context);
				pat.open();
				// Same lookup as for orders, but through the product view-data cache.
				rowId = ViewDataCache.getInstance().getIndexMap()
						.get(AttentionManager.getInstance().getProductIds().get(index));
				if (rowId != null) {
					Cursor patCursor = pat.findById(rowId);
					if (patCursor != null) {
						pat.updateProduct(rowId, patCursor.getString(1), patCursor.getString(2), patCursor.getString(3),
								patCursor.getString(4), patCursor.getString(5), "false");
						patCursor.close();
					}
				}
				pat.close();
				// Here the adapter item is removed before the manager entry; the two lists are
				// independent, so the order does not matter.
				adapter.items.remove(index);
				
				AttentionManager.getInstance().removeProductAt(index);
				AttentionManager.saveProductAttention(adapter.context);
				break;
				
			case RETURNS:
				
				ReturnAttentionTable rat = new ReturnAttentionTable(adapter.context);
				rat.open();
				// Return ids are resolved through their own id map before the entry is removed.
				String returnId = AttentionManager.getInstance().getReturnIds().get(index);
				rowId = ReturnIdMap.getInstance().getOrderIndexMap().get(returnId);
				
				if (rowId != null) {
					Cursor ratCursor = rat.findById(rowId);
					if (ratCursor != null) {
						rat.updateOrder(rowId, ratCursor.getString(1), ratCursor.getString(2), ratCursor.getString(3),
								ratCursor.getString(4), ratCursor.getString(5), "false");
						ratCursor.close();
					}
				}
				rat.close();
				AttentionManager.getInstance().removeReturnAt(index);
				AttentionManager.saveReturnAttention(adapter.context);
				adapter.items.remove(index);
				break;
				
			case DISPATCH:
				
				ShipmentDbHelper sat = new ShipmentDbHelper(adapter.context);
				sat.open();
				// Dispatch rows live in the shipment helper, keyed through the dispatch list
				// cache.
				String dispatchId = AttentionManager.getInstance().getDispatchIds().get(index);
				rowId = DispatchListCache.getInstance().getOrderIndexMap().get(dispatchId);
				
				if (rowId != null) {
					Cursor satCursor = sat.findById(rowId);
					if (satCursor != null) {
						sat.updateOrder(rowId, satCursor.getString(1), satCursor.getString(2), satCursor.getString(3),
								satCursor.getString(4), satCursor.getString(5), "false");
						satCursor.close();
					}
				}
				sat.close();
				AttentionManager.getInstance().removeDispatchAt(index);
				AttentionManager.saveDispatchAttention(adapter.context);
				adapter.items.remove(index);
				break;
			}
			
			// Clears the selection, since the removal has shifted the positions that follow.
			adapter.selectedPosition = -1;
			adapter.selectedHolder = null;
			adapter.checked.remove(position);
			
			adapter.notifyDataSetChanged();
			
			// The context must be a MyAttentionActivity here, or this cast throws once the last
			// item has been removed.
			if (adapter.items.isEmpty()) {
				((MyAttentionActivity) adapter.context).exitEditMode(true);
			}
		}
	}	
}
