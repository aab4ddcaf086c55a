/*
 * Handles a tap on a row's delete icon in the attention list driven by ReturnsAdapter. When the
 * row is marked in adapter.checked, it picks the table and id list that match adapter.type. It
 * rewrites that record in the local table with its last value set to "false", removes the id from
 * AttentionManager, saves it, and removes the row from adapter.items. It then clears the adapter's
 * selection, drops the row's flag so checked stays aligned with items, refreshes the list, and
 * switches the activity to its empty state when no rows remain.
 */
package wa.android.returns.adapter;

import android.database.Cursor;
import android.view.View;

import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.OrderAttentionTable;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.returns.activity.ReturnsAttentionActivity;
import wa.android.returns.attention.ReturnAttentionTable;
import wa.android.returns.index.ReturnIdMap;

class DeleteClickListener implements View.OnClickListener {

	final ReturnsAdapter adapter;
	private final int position;
	private final int childPosition;
	
	DeleteClickListener(ReturnsAdapter adapter, int position, int childPosition) {
		this.adapter = adapter;		
		this.position = position;
		this.childPosition = childPosition;
	}
	
	public void onClick(View v) {
		// Acts only on a row that DeleteToggleListener has marked; a tap on an unmarked row does
		// nothing.
		if(adapter.checked.get(position)){
			switch(adapter.type){		
			case ORDER: {
				OrderAttentionTable table = new OrderAttentionTable(adapter.context);    				
				table.open();	
				
				// The id is read at childPosition before removeOrderAt runs below; removing first
				// would shift the list and fetch the next row's id instead.
				Integer orderIndex =OrderListCache.getInstance()
					.getOrderIndexMap().get(AttentionManager.getInstance().getOrderIds().get(childPosition));
				
				if(orderIndex!=null){
					Cursor cursor = table.findById(orderIndex);	
					if (cursor != null){
						// Columns 1 to 5 of the current row are copied unchanged and "false" is
						// written as the last value. Nothing is written when the id has no row
						// index or the cursor is null.
						table.updateOrder(orderIndex, cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4), cursor.getString(5), "false");
						cursor.close();
					}					
				}
				table.close();	
				AttentionManager.getInstance().removeOrderAt(childPosition);				
				AttentionManager.getInstance().saveOrderAttention(adapter.context);
				adapter.items.remove(childPosition);	 
			}
			
				break;		
			case PRODUCT:			
			{
				ProductAttentionTable table = new ProductAttentionTable(adapter.context);
				table.open();
			
				Integer productIndex =ViewDataCache.getInstance()
					.getIndexMap().get(AttentionManager.getInstance().getProductIds().get(childPosition));
				
				if(productIndex!=null){
					Cursor cursor = table.findById(productIndex);	
					if (cursor != null){
						table.updateProduct(productIndex, cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4), cursor.getString(5), "false");
						cursor.close();
					}
				}		
				table.close();		
				
				// Here the adapter row is removed before the AttentionManager entry. Both removals
				// use the same index, so their order within this case doesn't change the result.
				adapter.items.remove(childPosition);
				AttentionManager.getInstance().removeProductAt(childPosition);				
				AttentionManager.getInstance().saveProductAttention(adapter.context);								
			}
				break;
			case RETURNS:
			{
				ReturnAttentionTable table = new ReturnAttentionTable(adapter.context);
				table.open();
				Integer returnIndex = ReturnIdMap.getInstance()
					.getOrderIndexMap().get(AttentionManager.getInstance().getReturnIds().get(childPosition));
				if(returnIndex!=null){
					Cursor cursor = table.findById(returnIndex);
					if (cursor != null){
						table.updateOrder(returnIndex, cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4), cursor.getString(5), "false");
						cursor.close();
					}
				}
				table.close();
				AttentionManager.getInstance().removeReturnAt(childPosition);
				// saveReturnAttention is called statically, unlike the instance saves used for
				// orders and products.
				AttentionManager.saveReturnAttention(adapter.context);
				adapter.items.remove(childPosition);
			}
				break;							
			}
	
			adapter.selectedPosition = -1;
			adapter.selectedHolder = null;
			// Removing by index keeps checked the same length as items after the row removal
			// above.
			adapter.checked.remove(position);
			adapter.notifyDataSetChanged();
			
			// The cast requires the adapter's context to be a ReturnsAttentionActivity; any other
			// context throws ClassCastException here.
			if(adapter.items.isEmpty()){
				((ReturnsAttentionActivity)adapter.context).setEmptyState(true);
			}
		}
	}
}
