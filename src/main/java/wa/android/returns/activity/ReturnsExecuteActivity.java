/*
 * Shows the execution rows for one line of a return document. onCreate builds the wait dialog and
 * sets the layout. loadData then reads the OrderId and LineId extras and posts buildRequest's
 * single action, with ExecuteLoadListener as the callback. fillView puts every entry of items into
 * one group of name-value rows.
 */
package wa.android.returns.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.dialog.WaitDialog;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.App;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.u8.orderandproduct.R;

public class ReturnsExecuteActivity extends BadgeActionBarActivity {
	private WADetailView detailView;
	/**
	 * Replaced with a new empty list on each load. An empty list still makes fillView add one
	 * empty group.
	 */
	List<OPListItemViewData> items;
	private String orderId;
	private String lineId;
	WaitDialog.Builder progressDialog;

	/**
	 * Must run before loadData, which shows this dialog.
	 */
	private void initProgress() {
		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	private void initView() {
		this.setContentView(R.layout.activity_shipmentexecute);
		this.detailView = ((WADetailView) findViewById(R.id.orderexecute_detailview));
	}

	/**
	 * orderId and lineId are read from the extras before buildRequest is called, because both go
	 * into its parameters.
	 */
	private void loadData() {
		this.items = new ArrayList<OPListItemViewData>();
		Bundle bundle = this.getIntent().getExtras();
		orderId = bundle.getString("OrderId");
		lineId = bundle.getString("LineId");
		progressDialog.show();
		App.log('d', ReturnsExecuteActivity.class, "get ReturnsExecuteActivity");
		requestVO(
				new StringBuilder().append(ServletPaths.getServerAddress(this))
						.append(ServletPaths.servletPath).toString(),
				buildRequest(), new ExecuteLoadListener(this));

	}

	/**
	 * Adds a new group on each call without clearing detailView first.
	 */
	public void fillView() {
		DetailGroupView groupView = new DetailGroupView(this);
		for (OPListItemViewData itemData : items) {
			DetailItemView itemView = new DetailItemView(this,
					DetailItemView.DetailItemStyle.OP_NAME_C_VALUE);
			String label = itemData.getLabel();
			String value = itemData.getValue();
			itemView.setName(label);
			itemView.setValue(value);
			groupView.addRow(itemView);
		}
		detailView.addGroup(groupView);
	}

	/**
	 * Uses the same component id as ReturnsDetailActivity's detail request but with the
	 * product-execute action. Besides groupid, usrid and dispatchid, it sends lineid to select the
	 * line.
	 */
	public WAComponentInstancesVO buildRequest() {
		WAComponentInstancesVO wacis = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> instanceList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO instance = new WAComponentInstanceVO();
		instance.setComponentid("WASADISPATCHRETURNVIEW");
		Actions actions = new Actions();
		ArrayList<Action> actionList = new ArrayList<Action>();
		Action action = new Action();
		action.setActiontype(ApiMethodNames.dispatchReturnProductExecuteMethod);
		ReqParamsVO reqParamsVO = new ReqParamsVO();
		ArrayList<ParamTagVO> paramList = new ArrayList<ParamTagVO>();
		String groupId = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");
		paramList.add(new ParamTagVO("groupid", groupId));
		paramList.add(new ParamTagVO("usrid", userId));
		paramList.add(new ParamTagVO("dispatchid", orderId));
		paramList.add(new ParamTagVO("lineid", lineId));
		reqParamsVO.setParamlist(paramList);
		action.setParamstags(reqParamsVO);
		actionList.add(action);
		actions.setActions(actionList);
		instance.setActions(actions);
		instanceList.add(instance);
		wacis.setWaci(instanceList);
		return wacis;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.returns_execute));
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initProgress();
		initView();
		loadData();
	}
}
