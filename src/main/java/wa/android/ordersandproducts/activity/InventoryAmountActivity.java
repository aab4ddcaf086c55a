/*
 * Asks the server (component WA00015, the available-stock action) for one product's stock behind a
 * progress dialog, and lets InventoryAmountResponseHandler fill the fields and lists before
 * refreshView draws them. refreshView rebuilds the detail view from scratch: a group of name/value
 * rows from summaryItems, then a group of warehouse rows whose taps go to
 * InventoryAmountDetailClickListener. rowGroup and warehouseGroup are static, so the sales amount
 * screens build the same groups from the shared cache.
 */
package wa.android.ordersandproducts.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.WAComponentInstanceVO;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemView.DetailItemStyle;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.u8.orderandproduct.R;

/**
 * A product's stock (extra "ProductId"): the four totals, then one row per warehouse that opens
 * the warehouse's figures. InventoryAmountResponseHandler fills the lists.
 */
public class InventoryAmountActivity extends BadgeActionBarActivity {
	ProgressDialog progressDialog;
	String productId;
	String avaQuantity;
	String mayIncome;
	String mayOutcome;
	String nowHaveQuantity;
	String warehouseNum;
	List<OPListItemViewData> summaryItems = new ArrayList<OPListItemViewData>();
	List<OPListItemViewData> warehouseItems = new ArrayList<OPListItemViewData>();
	List<List<OPListItemViewData>> warehouseDetails = new ArrayList<List<OPListItemViewData>>();
	private WADetailView detailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount);
		detailView = (WADetailView) findViewById(R.id.amount_detailview);
		productId = getIntent().getStringExtra("ProductId");
		// Indeterminate and not cancelable, so the back key does not close it while the request
		// runs.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.progressDlgMsg), true, false);
		WAComponentInstanceVO instance = component("WA00015");
		instance.appendAction(ApiMethodNames.invAvaQuantityMethod).appendParameter("groupid", readPreference("GROUP_ID"))
				.appendParameter("usrid", readPreference("USER_ID")).appendParameter("productid", productId);
		requestComponent(instance, new InventoryAmountResponseHandler(this));
	}

	public void refreshView() {
		// Clearing first lets a repeated call replace both groups instead of adding a second copy
		// below the first.
		detailView.removeAllViews();
		detailView.addGroup(rowGroup(this, summaryItems));
		detailView.addGroup(warehouseGroup(this, warehouseItems, new InventoryAmountDetailClickListener(this)));
	}

	/** One name/value row per item. */
	static DetailGroupView rowGroup(Context context, List<OPListItemViewData> items) {
		DetailGroupView group = new DetailGroupView(context);
		for (OPListItemViewData item : items)
			group.addRow(new DetailItemView(context, DetailItemStyle.NAME_C_VALUE, item.getLabel(), item.getValue()));
		return group;
	}

	/** One row per warehouse (name, available quantity); its tag is its position for the listener. */
	static DetailGroupView warehouseGroup(Context context, List<OPListItemViewData> items, View.OnClickListener listener) {
		DetailGroupView group = new DetailGroupView(context);
		for (int i = 0; i < items.size(); i++) {
			DetailItemView row = new DetailItemView(context, DetailItemStyle.NAME_C_VALUE_ICON, items.get(i).getLabel(),
					items.get(i).getValue());
			// The tag is the row's position as an Integer, so one shared listener can tell which
			// warehouse was tapped; the third row, for example, carries 2.
			row.setTag(i);
			row.setOnClickListener(listener);
			group.addRow(row);
		}
		return group;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("库存现存量");
		actionBar.setBackEnabled(true);
	}
}
