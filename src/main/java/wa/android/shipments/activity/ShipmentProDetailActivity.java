/*
 * Shows one shipment line's detail sections, plus rows that lead to the execution screen and to
 * the attachments. onCreate runs initProgress, initView and loadData in that order. loadData takes
 * the order and line ids from the intent and sends one request that carries two actions, with a
 * ProDetailResponseHandler that holds this activity. showGroups renders groups, drawing each
 * section in the way chosen by the extra value on its first item. It then adds an execute row when
 * orderId is not the empty string, and an attachment row when attachmentCount is nonzero.
 */
package wa.android.shipments.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.FreeTermLayout;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.App;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemView.DetailItemStyle;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.u8.orderandproduct.R;

/**
 * Detail screen for one shipment line. It asks for the line detail and attachments in one request
 * and lays out the returned groups.
 */
public class ShipmentProDetailActivity extends BadgeActionBarActivity {
	private WADetailView detailView;
	/**
	 * Each inner list is one section. The extra value on its first item decides how the section is
	 * drawn.
	 */
	List<List<OPListItemViewData>> groups;
	ArrayList<OPListItemViewData> attachments;
	String orderId;
	String lineId;
	/**
	 * "0" selects a plain name/value group and "4" selects a two-column term table. Groups with
	 * any other type are skipped in showGroups.
	 */
	static String[] rowTypes = { "0", "4" };
	WaitDialog.Builder progressDialog;
	/**
	 * Starts at 0. The attachment row appears only when this is nonzero.
	 */
	int attachmentCount = 0;

	private void initProgress() {
		// The builder is created before loadData calls show on it.
		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setCancelable(false);

	}

	private void initView() {

		setContentView(R.layout.activity_shipmentsproductsdetail);
		// attachments starts out empty each time the view is built.
		attachments = new ArrayList<OPListItemViewData>();
		detailView = (WADetailView) findViewById(R.id.productsdetail_detailview);

	}
	private void loadData() {
		groups = new ArrayList<List<OPListItemViewData>>();
		// As with the other screens, a missing extras bundle makes the following reads throw a
		// NullPointerException.
		Bundle bundle = this.getIntent().getExtras();
		orderId = bundle.getString("OrderId");
		lineId = bundle.getString("LineId");
		progressDialog.show();
		App.log('d', ShipmentProDetailActivity.class, "get ProductsDetailActivity");

		requestVO(
				ServletPaths.getServerAddress(ShipmentProDetailActivity.this)
						+ ServletPaths.servletPath, buildRequest(),
				new ProDetailResponseHandler(this));

	}

	@SuppressLint("WrongCall")
	public void showGroups() {
		// group.get(0) needs every section to hold at least one item; an empty section throws
		// IndexOutOfBoundsException.
		for (int i = 0, count = groups.size(); i < count; i++) {
			List<OPListItemViewData> group = groups.get(i);
			String rowtype = group.get(0).getExtra();
			if (rowTypes[0].equals(rowtype)) {
				DetailGroupView detailgroup = new DetailGroupView(ShipmentProDetailActivity.this);
				for (OPListItemViewData item : group) {
					DetailItemView itemView = new DetailItemView(ShipmentProDetailActivity.this,
							DetailItemStyle.OP_NAME_C_VALUE);
					String name = item.getLabel();
					String value = item.getValue();
					itemView.setName(name);
					itemView.setValue(value);
					detailgroup.addRow(itemView);
				}
				detailView.addGroup(detailgroup);
			} else if (rowTypes[1].equals(rowtype)) {
				// A full-size LinearLayout is added to detailView, and FreeTermLayout draws into
				// it. The table title comes from the first item's subtitle.
				LinearLayout linearLayout = new LinearLayout(this);
				LayoutParams layoutParam = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 填充整行
				detailView.addView(linearLayout, layoutParam);
				FreeTermLayout termView = new FreeTermLayout(this, linearLayout);
				termView.setTitle(group.get(0).getSubtitle());
				// Column 0 holds the labels and column 1 the values, in item order. For example,
				// items (a,1), (b,2), (c,3) give [[a,b,c],[1,2,3]].
				List<List<String>> columns = new ArrayList<List<String>>();
				if (rowTypes[1].equals(rowtype)) {
					List<String> itemNames = new ArrayList<String>();
					List<String> itemValues = new ArrayList<String>();
					for (OPListItemViewData item : group) {
						itemNames.add(item.getLabel());
						itemValues.add(item.getValue());
					}
					columns.add(itemNames);
					columns.add(itemValues);
				}
				termView.setColumns(columns);
				termView.buildView();

			}

		}

		// A null orderId also passes this test, because "".equals(null) is false. The click
		// listener receives the activity.
		if (!"".equals(orderId)) {
			DetailGroupView group = new DetailGroupView(ShipmentProDetailActivity.this);
			DetailItemView row = new DetailItemView(ShipmentProDetailActivity.this,
					DetailItemStyle.NAME_ICON);
			row.setName(this.getResources().getString(R.string.shipments_execute));
			row.setOnClickListener(new ProDetailOrderClickListener(ShipmentProDetailActivity.this));
			group.addRow(row);
			detailView.addGroup(group);

		}
		if (attachmentCount != 0) {
			DetailGroupView group = new DetailGroupView(ShipmentProDetailActivity.this);
			DetailItemView attachmentRow = new DetailItemView(ShipmentProDetailActivity.this,
					DetailItemStyle.NAME_ICON);
			// The label is the resource text plus the count in spaced parentheses. For example, a
			// count of 3 gives the text followed by " ( 3 ) ".
			String attachment = this.getResources().getString(R.string.attachment_row) + " ( "
					+ attachmentCount + " ) ";
			attachmentRow.setName(attachment);
			attachmentRow.setOnClickListener(new AttachmentButtonListener(ShipmentProDetailActivity.this));
			group.addRow(attachmentRow);
			detailView.addGroup(group);

		}
	}



	/**
	 * Builds one WASADISPATCHVIEW component instance holding two actions:
	 * dispatchProductDetailMethod first, then dispatchProductAttachmentListMethod. Each action
	 * gets its own groupid, usrid, dispatchid and lineid tags, built from the same preferences and
	 * fields.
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
		action.setActiontype(ApiMethodNames.dispatchProductDetailMethod);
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

		// A second action in the same component instance asks for the attachments, so both answers
		// arrive from one request. It carries the same four parameters as the detail action.
		Action attachmentAction = new Action();

		attachmentAction.setActiontype(ApiMethodNames.dispatchProductAttachmentListMethod);
		ReqParamsVO attachmentParams = new ReqParamsVO();
		ArrayList<ParamTagVO> attachmentParamList = new ArrayList<ParamTagVO>();
		// The same preference keys are read a second time, so both actions carry identical values.
		String attachmentGroupId = readPreference("GROUP_ID");
		String attachmentUserId = readPreference("USER_ID");

		ParamTagVO attachmentGroupIdTag = new ParamTagVO("groupid", attachmentGroupId);
		ParamTagVO attachmentUserIdTag = new ParamTagVO("usrid", attachmentUserId);
		ParamTagVO attachmentDispatchIdTag = new ParamTagVO("dispatchid", orderId);
		ParamTagVO attachmentLineIdTag = new ParamTagVO("lineid", lineId);

		attachmentParamList.add(attachmentGroupIdTag);
		attachmentParamList.add(attachmentUserIdTag);
		attachmentParamList.add(attachmentDispatchIdTag);

		attachmentParamList.add(attachmentLineIdTag);

		attachmentParams.setParamlist(attachmentParamList);
		attachmentAction.setParamstags(attachmentParams);
		actionlist.add(attachmentAction);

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
				R.string.oshipments_row));
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress builder must exist before loadData shows it, and initView must set
		// detailView and attachments first.
		this.initProgress();
		this.initView();
		this.loadData();
	}
}
