package wa.android.ordersandproducts.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import nc.vo.wa.component.struct.WAComponentInstanceVO;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.u8.orderandproduct.R;

/**
 * One customer (extra "data" is its id): the name and the server's groups of rows, drawn by
 * CustomerDetailResponseListener into detailContainer.
 */
public class CustomerDetailActivity extends BadgeActionBarActivity {
	ProgressDialog progressDialog;
	WADetailView detailContainer;
	String companyName;
	/** Height of the cells of three-item rows in px; the listener raises it on wide screens. */
	int itemHeight = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerdetail);
		detailContainer = (WADetailView) findViewById(R.id.customerdetail_detailview);
		loadDetail();
	}

	/** WA00013 / getCustomerDetail with groupid, usrid and the customer's id. */
	private void loadDetail() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.progressDlgMsg), true, false);
		WAComponentInstanceVO instance = component("WA00013");
		instance.appendAction(ApiMethodNames.customerDetailMethod).appendParameter("groupid", readPreference("GROUP_ID"))
				.appendParameter("usrid", readPreference("USER_ID"))
				.appendParameter("customerid", getIntent().getStringExtra("data"));
		requestComponent(instance, new CustomerDetailResponseListener(this));
	}

	void reload() {
		detailContainer.removeAllViews();
		loadDetail();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("客户详情");
		actionBar.setBackEnabled(true);
	}
}
