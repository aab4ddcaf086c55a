/*
 * Shows the execution details of one shipment line. onCreate builds a non-cancelable,
 * indeterminate progress dialog, then initView inflates the layout and finds the detail view, and
 * loadData reads the order and line ids from the launching intent. loadData then sends one request
 * built by buildRequest, with an ExecuteResponseHandler that holds this activity. showItems turns
 * the items list into a single group of name/value rows, so it depends on initView having set
 * detailView.
 */
package wa.android.shipments.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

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
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.u8.orderandproduct.R;

public class ShipmentExecuteActivity extends BadgeActionBarActivity {
	/**
	 * Label/value pairs drawn by showItems. loadData replaces this with a new empty list before
	 * sending the request, so anything that fills it must run after that.
	 */
	List<OPListItemViewData> items;
	private WADetailView detailView;
	private String orderId;
	private String lineId;

	ProgressDialog progressDialog;

	/**
	 * Must run before showItems, which adds groups to detailView.
	 */
	private void initView() {
		setContentView(R.layout.activity_shipmentexecute);
		detailView = (WADetailView) findViewById(R.id.orderexecute_detailview);

	}

	private void loadData() {
		items = new ArrayList<OPListItemViewData>();
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw a NullPointerException. The ids must be stored in the fields before buildRequest
		// runs, because buildRequest reads orderId and lineId from them.
		Bundle bundle = this.getIntent().getExtras();
		orderId = bundle.getString("OrderId");
		lineId = bundle.getString("LineId");
		// onCreate creates the dialog before calling loadData, so it is never null here.
		progressDialog.show();
		App.log('d', ShipmentExecuteActivity.class, "get ShipmentExecuteActivity");

		// The URL is the server address followed by the servlet path. The handler receives this
		// activity so it can act on it when the response arrives.
		requestVO(
				ServletPaths.getServerAddress(ShipmentExecuteActivity.this)
						+ ServletPaths.servletPath, buildRequest(),
				new ExecuteResponseHandler(this));
	}

	/**
	 * Builds one DetailGroupView with one OP_NAME_C_VALUE row per item, in list order. An empty
	 * list still adds an empty group.
	 */
	public void showItems() {

		DetailGroupView group = new DetailGroupView(ShipmentExecuteActivity.this);
		for (OPListItemViewData datum : items) {
			DetailItemView itemView = new DetailItemView(ShipmentExecuteActivity.this,
					DetailItemView.DetailItemStyle.OP_NAME_C_VALUE);
			String name = datum.getLabel();
			String value = datum.getValue();
			itemView.setName(name);
			itemView.setValue(value);
			group.addRow(itemView);
		}
		detailView.addGroup(group);

	}

	/**
	 * Builds a request with a single WASADISPATCHVIEW component instance holding one action of
	 * type dispatchProductExecuteMethod. The action carries four parameters in the order groupid,
	 * usrid, dispatchid, lineid. Group and user ids come from preferences, and a null orderId or
	 * lineId is passed through unchanged.
	 */
	public WAComponentInstancesVO buildRequest() {
		WAComponentInstancesVO wacis = new WAComponentInstancesVO();

		ArrayList<WAComponentInstanceVO> wacilist = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO wacivo = new WAComponentInstanceVO();

		wacivo.setComponentid("WASADISPATCHVIEW");
		Actions actions = new Actions();

		ArrayList<Action> actionlist = new ArrayList<Action>();
		Action action = new Action();

		action.setActiontype(ApiMethodNames.dispatchProductExecuteMethod);
		ReqParamsVO paramstags = new ReqParamsVO();
		ArrayList<ParamTagVO> paramtaglist = new ArrayList<ParamTagVO>();
		String groupID = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");

		ParamTagVO paramgroupid = new ParamTagVO("groupid", groupID);
		ParamTagVO paramusrid = new ParamTagVO("usrid", userId);
		ParamTagVO paramdispatchid = new ParamTagVO("dispatchid", orderId);
		ParamTagVO paramlineid = new ParamTagVO("lineid", lineId);

		paramtaglist.add(paramgroupid);
		paramtaglist.add(paramusrid);
		paramtaglist.add(paramdispatchid);
		paramtaglist.add(paramlineid);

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
		actionBar.setTitle(this.getResources().getString(
				R.string.shipments_execute));
		actionBar.setBackEnabled(true);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is set up before initView and loadData because loadData shows it straight
		// away.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		this.initView();
		this.loadData();
	}

}
