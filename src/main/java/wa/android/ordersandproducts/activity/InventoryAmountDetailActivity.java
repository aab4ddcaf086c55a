package wa.android.ordersandproducts.activity;

import android.os.Bundle;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemView.DetailItemStyle;
import wa.android.common.view.WADetailView;
import wa.android.u8.orderandproduct.R;

/**
 * One warehouse's figures of a product, for the stock and the sales amount screens alike: extras
 * "WareHouseName" (the title), "WareHouseDetailNum" and the rows "WareHouseDetail{j}1" (name) and
 * "WareHouseDetail{j}2" (value).
 */
public class InventoryAmountDetailActivity extends BadgeActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount);
		Bundle extras = getIntent().getExtras();
		DetailGroupView group = new DetailGroupView(this);
		for (int j = 0; j < extras.getInt("WareHouseDetailNum"); j++)
			group.addRow(new DetailItemView(this, DetailItemStyle.NAME_C_VALUE, extras.getString("WareHouseDetail" + j + 1),
					extras.getString("WareHouseDetail" + j + 2)));
		((WADetailView) findViewById(R.id.amount_detailview)).addGroup(group);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getIntent().getStringExtra("WareHouseName"));
		actionBar.setBackEnabled(true);
	}
}
