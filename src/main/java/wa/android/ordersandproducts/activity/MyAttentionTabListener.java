/*
 * Switches the attention screen between its four lists when a tab is selected. Each branch checks
 * the matching id list in AttentionManager and shows the empty view when that list is empty.
 * Otherwise it creates the shared OPListAdapter on first use, sets the tab's mode and items,
 * records currentType, attaches the adapter if the list view has none, refreshes it and installs a
 * new item-click listener. An empty tab leaves currentType at its previous value.
 */
package wa.android.ordersandproducts.activity;

import wa.android.common.view.WABtnAddView;
import wa.android.ordersandproducts.adapter.OPListAdapter;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.AttentionManager.AttentionType;

/**
 * Positions 0 to 3 map to orders, products, dispatches and returns; without the dispatch tab the
 * returns tab sits at 2. Any other position does nothing.
 */
class MyAttentionTabListener implements WABtnAddView.OnTabSelectListener{
	final MyAttentionActivity activity;
	
	MyAttentionTabListener(final MyAttentionActivity activity){
		this.activity=activity;
	}
	@Override
	public void onTabSelected(final String title, final int position) {
		// A tab at position 2 whose title equals this literal is sent to case 3. With tabs orders,
		// products, returns, picking the third tab gives position 2 with that title and runs case
		// 3; with all four tabs, the third tab is dispatches and runs case 2.
		switch(position == 2 && "退货单".equals(title) ? 3 : position){
		case 0:
			if (AttentionManager.getInstance().getOrderIds().isEmpty()) {
				activity.showEmptyView(true);
			} else {	
				activity.showEmptyView(false);
				// One adapter is shared by all tabs and only its mode and items change, so
				// editMode is captured when it is first built.
				if (activity.adapter == null) {
				    activity.adapter = new OPListAdapter(activity, activity.editMode);
				}
				activity.adapter.setMode(AttentionType.ORDER);
				activity.currentType=AttentionType.ORDER;
				activity.adapter.setItems(activity.orderItems);
				// The adapter is attached only once; later tab switches just swap its items and
				// call notifyDataSetChanged.
				if (null == activity.listView.getAdapter()) {
					activity.listView.setAdapter(activity.adapter);
				}
				activity.adapter.notifyDataSetChanged();
				activity.listView.setOnItemClickListener(activity.createItemClickListener());
			}
			break;
		case 1:
			if (AttentionManager.getInstance().getProductIds().isEmpty()) {
				activity.showEmptyView(true);
			} else {		
				activity.showEmptyView(false);
				if (activity.adapter == null) {
				    activity.adapter = new OPListAdapter(activity, activity.editMode);
				}
				activity.adapter.setMode(AttentionType.PRODUCT);
				activity.currentType=AttentionType.PRODUCT;
				activity.adapter.setItems(activity.productItems);
				if (null == activity.listView.getAdapter()) {
					activity.listView.setAdapter(activity.adapter);
				}
				activity.adapter.notifyDataSetChanged();
				activity.listView.setOnItemClickListener(activity.createItemClickListener());
			}
			break;
		case 2:
			if (AttentionManager.getInstance().getDispatchIds().isEmpty()) {
				activity.showEmptyView(true);
			} else {
				activity.showEmptyView(false);
				if (activity.adapter == null) {
				    activity.adapter = new OPListAdapter(activity, activity.editMode);
				}
				activity.adapter.setMode(AttentionType.DISPATCH);
				activity.currentType=AttentionType.DISPATCH;
				activity.adapter.setItems(activity.dispatchItems);
				if (null == activity.listView.getAdapter()) {
					activity.listView.setAdapter(activity.adapter);
				}
				activity.adapter.notifyDataSetChanged();
				activity.listView.setOnItemClickListener(activity.createItemClickListener());
			}
			break;
		case 3:
			if (AttentionManager.getInstance().getReturnIds().isEmpty()) {				
				activity.showEmptyView(true);
			} else {
				activity.showEmptyView(false);
				if (activity.adapter == null) {
				    activity.adapter = new OPListAdapter(activity, activity.editMode);
				}
				activity.adapter.setMode(AttentionType.RETURNS);
				activity.currentType=AttentionType.RETURNS;
				activity.adapter.setItems(activity.returnItems);
				if (null == activity.listView.getAdapter()) {
					activity.listView.setAdapter(activity.adapter);
				}
				activity.adapter.notifyDataSetChanged();
				activity.listView.setOnItemClickListener(activity.createItemClickListener());
			}
			break;
		}
		
	}

}
