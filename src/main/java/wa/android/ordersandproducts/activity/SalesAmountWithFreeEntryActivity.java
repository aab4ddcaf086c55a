package wa.android.ordersandproducts.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.WAComponentInstanceVO;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.ordersandproducts.attention.ProductListCache;
import wa.android.u8.orderandproduct.R;

/**
 * The sales amount of a product for chosen free-term values: every extra ("productid", the product's
 * texts and one "freetermid" = value pair per free term) goes to the server as a parameter. Shows the
 * four figures and the warehouses with any stock, each opening its figures; InventoryResultListener
 * fills ProductListCache.
 */
public class SalesAmountWithFreeEntryActivity extends BadgeActionBarActivity {
	ProgressDialog progressView;
	String avaQuantityLabel;
	String nowHaveQuantityLabel;
	String mayIncomeLabel;
	String mayOutcomeLabel;
	private WADetailView detailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount);
		findViewById(R.id.amount_header).setVisibility(View.VISIBLE);
		detailView = (WADetailView) findViewById(R.id.amount_detailview);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.amount_productcode)).setText(extras.getString("productcode"));
		((TextView) findViewById(R.id.amount_productname)).setText(extras.getString("productname"));
		((TextView) findViewById(R.id.amount_productspec)).setText(extras.getString("productspec"));
		((TextView) findViewById(R.id.amount_productunit)).setText(extras.getString("productunit"));
		// The free terms stay: the screen below still shows them.
		ProductListCache.getInstance().getQuantityList().clear();
		ProductListCache.getInstance().getWarehouseItems().clear();
		ProductListCache.getInstance().getWarehouseDetails().clear();
		progressView = ProgressDialog.show(this, null, getString(R.string.progressDlgMsg), true, false);
		WAComponentInstanceVO instance = component("WA00015");
		Action action = instance.appendAction(ApiMethodNames.freeTermSaleAvaQuantityMethod)
				.appendParameter("groupid", readPreference("GROUP_ID")).appendParameter("usrid", readPreference("USER_ID"));
		for (String key : extras.keySet())
			action.appendParameter(key, extras.getString(key));
		requestComponent(instance, new InventoryResultListener(this));
	}

	void refreshList() {
		detailView.removeAllViews();
		detailView.addGroup(InventoryAmountActivity.rowGroup(this, ProductListCache.getInstance().getQuantityList()));
		detailView.addGroup(InventoryAmountActivity.warehouseGroup(this, ProductListCache.getInstance().getWarehouseItems(),
				new SalesAmountDetailClickListener(this)));
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("销售可用量");
		actionBar.setBackEnabled(true);
	}
}
