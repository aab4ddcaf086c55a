/*
 * Requests a product's sales figures and its free terms in one WA00015 call with two actions,
 * after emptying ProductListCache, and lets SalesAmountResultListener fill the cache;
 * refreshQuantity and refreshFreeTerms then draw the figures and the free-term rows into the
 * detail view. Each free-term row opens the value picker through FreeTermReferenceClickListener,
 * and onActivityResult stores the picked value in freeTermValues and redraws the free terms so the
 * row shows its choice. The last row, handled by FreeEntryClickListener, asks for the amount of
 * the chosen values.
 */
package wa.android.ordersandproducts.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.WAComponentInstanceVO;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.conponets.ReferenceSelect.ReferenceResult;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemView.DetailItemStyle;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.ordersandproducts.attention.ProductListCache;
import wa.android.u8.orderandproduct.R;

/**
 * A product's sales amount (extras "ProductId", "productcode", "productname", "productspec",
 * "productunit"): its four figures, then its free terms, each opening the value picker, and a row
 * that asks for the amount of the chosen values. SalesAmountResultListener fills ProductListCache.
 */
public class SalesAmountActivity extends BadgeActionBarActivity {
	ProgressDialog progressView;
	String productId;
	String productCode;
	String productName;
	String productSpec;
	String productUnit;
	TextView productCodeView;
	TextView productNameView;
	TextView productSpecView;
	TextView productUnitView;
	boolean hasFreeTerms;
	boolean freeTermsAllSelected;
	/** The chosen value of each free term, by free term id. */
	Map<String, String> freeTermValues = new HashMap<String, String>();
	private WADetailView detailView;
	private DetailGroupView quantityGroup;
	private DetailGroupView freeTermGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount);
		findViewById(R.id.amount_header).setVisibility(View.VISIBLE);
		detailView = (WADetailView) findViewById(R.id.amount_detailview);
		productCodeView = (TextView) findViewById(R.id.amount_productcode);
		productNameView = (TextView) findViewById(R.id.amount_productname);
		productSpecView = (TextView) findViewById(R.id.amount_productspec);
		productUnitView = (TextView) findViewById(R.id.amount_productunit);
		Bundle extras = getIntent().getExtras();
		productId = extras.getString("ProductId");
		productCode = extras.getString("productcode");
		productName = extras.getString("productname");
		productSpec = extras.getString("productspec");
		productUnit = extras.getString("productunit");
		// The cache is shared and its listeners only append, so it is emptied before the request;
		// otherwise rows of the previously shown product would stay in the lists.
		ProductListCache.getInstance().clear();
		progressView = ProgressDialog.show(this, null, getString(R.string.progressDlgMsg), true, false);
		WAComponentInstanceVO instance = component("WA00015");
		// Both actions get the same three parameters and travel in one request, so a single
		// listener receives both answers.
		for (String method : new String[] { ApiMethodNames.saleAvaQuantityMethod, ApiMethodNames.proFreeTermMethod })
			instance.appendAction(method).appendParameter("groupid", readPreference("GROUP_ID"))
					.appendParameter("usrid", readPreference("USER_ID")).appendParameter("productid", productId);
		requestComponent(instance, new SalesAmountResultListener(this));
	}

	/** nodata: the server had no figures, so the group stays empty. */
	void refreshQuantity(boolean nodata) {
		// The old group is removed by reference and the new one inserted at index 0, so the
		// figures stay above the free terms however often either group is redrawn.
		if (quantityGroup != null)
			detailView.removeView(quantityGroup);
		quantityGroup = InventoryAmountActivity.rowGroup(this, ProductListCache.getInstance().getQuantityList());
		detailView.addView(quantityGroup, 0);
	}

	void refreshFreeTerms() {
		// addGroup appends, so the rebuilt free-term group lands after the figures group.
		if (freeTermGroup != null)
			detailView.removeView(freeTermGroup);
		freeTermGroup = new DetailGroupView(this);
		List<OPListItemViewData> terms = ProductListCache.getInstance().getFreeTermList();
		for (int i = 0; i < terms.size(); i++) {
			// The term's value is the row's name and its label is the key into freeTermValues;
			// before any pick for that term the lookup gives null.
			DetailItemView row = new DetailItemView(this, DetailItemStyle.DR_REFERSELECT, terms.get(i).getValue(),
					freeTermValues.get(terms.get(i).getLabel()));
			row.setOnClickListener(new FreeTermReferenceClickListener(this, terms.get(i), i));
			freeTermGroup.addRow(row);
		}
		DetailItemView query = new DetailItemView(this, DetailItemStyle.NAME_ICON);
		query.setName("按自由项查询");
		query.setOnClickListener(new FreeEntryClickListener(this));
		freeTermGroup.addRow(query);
		detailView.addGroup(freeTermGroup);
	}

	/** The value picker answers 34 with the chosen value of one free term. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 34 is the picker's answer; any other result code leaves the chosen values as they
		// were.
		if (resultCode == 34) {
			ReferenceResult result = (ReferenceResult) data.getExtras().get("reference.result");
			// A second pick for the same term replaces the first, since put overwrites the key.
			freeTermValues.put(result.selectedId, result.selectedValue);
			// Redrawn so the tapped row now shows the value just picked.
			refreshFreeTerms();
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("销售可用量");
		actionBar.setBackEnabled(true);
	}
}
