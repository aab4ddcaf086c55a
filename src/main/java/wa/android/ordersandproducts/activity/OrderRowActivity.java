/*
 * Shows the rows of one order. On creation it reads an order id and a line count from the
 * launching intent and sends one request with a single order-detail action under component
 * WA00016, passing the reply to a result listener that receives this activity. showRows binds the
 * items list to a list adapter and shows a tip when the line count is over 50. onCreate has to
 * build the wait dialog before loadOrderRows shows it, and has to set the layout before showRows
 * looks up its views.
 */
package wa.android.ordersandproducts.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.ordersandproducts.adapter.OrderListAdapter;
import wa.android.u8.orderandproduct.R;

public class OrderRowActivity extends BadgeActionBarActivity {

	private ListView listView;
	/**
	 * Created empty in loadOrderRows before the request goes out; whatever it holds when showRows
	 * runs is what the list displays.
	 */
	List<OPListItemViewData> items;
	WaitDialog.Builder progressDialog;

	private OrderListAdapter adapter;

	String orderId;
	/**
	 * Kept as the text from the intent and parsed only in showRows.
	 */
	String lineNum;

	private void initProgressDialog() {
		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	private void initViews() {
		setContentView(R.layout.activity_orderrow);
		listView = (ListView) findViewById(R.id.orderrow_listview);
	}

	/**
	 * The launching intent must carry extras with OrderId and LineNum, because getExtras returns
	 * null when there are none and the next line would throw.
	 */
	private void loadOrderRows() {
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("OrderId");
		lineNum = bundle.getString("LineNum");
		items = new ArrayList<OPListItemViewData>();

		progressDialog.show();
		App.log('d', OrderRowActivity.class, "get OrderDetailActivity");
		requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath,
				buildRowsRequest(), new OrderDetailResultListener(this));

	}

	public void showRows() {
		listView.setVisibility(View.VISIBLE);
		TextView orderRow_textViewTip = (TextView) findViewById(R.id.orderrow_tiptext);
		// Integer.valueOf throws NumberFormatException unless LineNum is a decimal integer; "51"
		// shows the tip and "50" hides it.
		if (Integer.valueOf(lineNum).intValue() > 50) {
			orderRow_textViewTip.setVisibility(View.VISIBLE);
		} else {
			orderRow_textViewTip.setVisibility(View.GONE);
		}

		adapter = new OrderListAdapter(this);
		adapter.setItems(items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OrderRowItemClickListener(this));
	}

	/**
	 * The orderid parameter reads the orderId field, so loadOrderRows has to set that field before
	 * this request is built.
	 */
	public WAComponentInstancesVO buildRowsRequest() {
		WAComponentInstancesVO rootVo = new WAComponentInstancesVO();

		List<WAComponentInstanceVO> ciList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO ci = new WAComponentInstanceVO();
		String componentId = "WA00016";
		ci.setComponentid(componentId);
		Actions acts = new Actions();
		List<Action> al = new ArrayList<Action>();
		Action action = new Action();
		String actionType = ApiMethodNames.orderDetailMethod;
		action.setActiontype(actionType);
		ReqParamsVO rpVo = new ReqParamsVO();
		List<ParamTagVO> params = new ArrayList<ParamTagVO>();
		String groupId = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");
		params.add(new ParamTagVO("groupid", groupId));
		params.add(new ParamTagVO("usrid", userId));
		params.add(new ParamTagVO("orderid", orderId));
		rpVo.setParamlist(params);
		action.setParamstags(rpVo);
		al.add(action);

		acts.setActions(al);
		ci.setActions(acts);

		ciList.add(ci);
		rootVo.setWaci(ciList);
		return rootVo;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("订单行");
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initProgressDialog();
		initViews();
		loadOrderRows();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK with the launching intent and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
