/*
 * Lists the lines of one shipment order. onCreate runs initProgress, initView and loadData in that
 * order. loadData takes the order id and a line count from the intent and requests the order's
 * detail, with an OrderDetailCallback that holds this activity. showRows reveals the list, shows a
 * tip when the line count is above 50, and binds items through a new ShipmentListAdapter whose
 * clicks go to ShipmentRowItemClickListener. Pressing back returns RESULT_OK along with the
 * launching intent.
 */
package wa.android.shipments.activity;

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

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.App;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.shipments.adapter.ShipmentListAdapter;
import wa.android.u8.orderandproduct.R;

public class ShipmentRowActivity extends BadgeActionBarActivity {
	private ListView listView; // 单据行列表
	List<OPListItemViewData> items;
	private ShipmentListAdapter adapter;
	WaitDialog.Builder progressDialog;
	String orderId;
	/**
	 * Kept as the string from the intent and parsed only in showRows.
	 */
	String lineNum;

	private void initProgress() {
		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setCancelable(false);

	}

	private void initView() {
		setContentView(R.layout.activity_orderrow);
		listView = (ListView) this.findViewById(R.id.orderrow_listview);

	}

	private void loadData() {
		Bundle bundle = this.getIntent().getExtras();
		// orderId feeds the dispatchid parameter in buildRequest, so it has to be read before the
		// request is built.
		orderId = bundle.getString("OrderId");
		lineNum = bundle.getString("LineNum");
		items = new ArrayList<OPListItemViewData>();
		progressDialog.show();
		App.log('d', ShipmentRowActivity.class, "get OrderDetailActivity");

		requestVO(
				ServletPaths.getServerAddress(ShipmentRowActivity.this)
						+ ServletPaths.servletPath, buildRequest(),
				new OrderDetailCallback(this));
	}

	public void showRows() {
		listView.setVisibility(View.VISIBLE);
		TextView tipView = (TextView) findViewById(R.id.orderrow_tiptext);
		// "51" makes the tip visible and "50" hides it. A null or non-numeric lineNum makes
		// Integer.valueOf throw NumberFormatException.
		if (Integer.valueOf(lineNum) > 50) {
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}

		// A new adapter is created on every call and given the current items list.
		adapter = new ShipmentListAdapter(ShipmentRowActivity.this);
		adapter.setData(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShipmentRowItemClickListener(ShipmentRowActivity.this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initProgress();
		this.initView();
		this.loadData();
	}

	/**
	 * Builds one WASADISPATCHVIEW component instance with a single dispatchDetailMethod action.
	 * The action carries only groupid, usrid and dispatchid; it has no lineid, because it covers
	 * the whole order.
	 */
	public WAComponentInstancesVO buildRequest() {
		WAComponentInstancesVO wacis = new WAComponentInstancesVO();// 发货任务

		ArrayList<WAComponentInstanceVO> wacilist = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO wacivo = new WAComponentInstanceVO();
		wacivo.setComponentid("WASADISPATCHVIEW");
		Actions actions = new Actions();

		ArrayList<Action> actionlist = new ArrayList<Action>();
		Action action = new Action();

		// 请求详情的Action
		action.setActiontype(ApiMethodNames.dispatchDetailMethod);
		ReqParamsVO paramstags = new ReqParamsVO();
		ArrayList<ParamTagVO> paramtaglist = new ArrayList<ParamTagVO>();
		String groupID = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");

		ParamTagVO paramgroupid = new ParamTagVO("groupid", groupID);
		ParamTagVO paramusrid = new ParamTagVO("usrid", userId);
		ParamTagVO paramdispatchid = new ParamTagVO("dispatchid", orderId);

		paramtaglist.add(paramgroupid);
		paramtaglist.add(paramusrid);
		paramtaglist.add(paramdispatchid);

		paramstags.setParamlist(paramtaglist);
		action.setParamstags(paramstags);
		actionlist.add(action);
		actions.setActions(actionlist);
		wacivo.setActions(actions);

		wacilist.add(wacivo);
		wacis.setWaci(wacilist);
		return wacis;
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("\u53d1\u8d27\u5355\u884c");
		actionBar.setBackEnabled(true);
	}
	/**
	 * Back finishes the screen with RESULT_OK and the launching intent as the result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The launching intent, extras included, is handed back as the result data.
			setResult(RESULT_OK, this.getIntent());
			finish();
		}
		// The key event still reaches the superclass after finish, and its return value is passed
		// back.
		return super.onKeyDown(keyCode, event);
	}
}
