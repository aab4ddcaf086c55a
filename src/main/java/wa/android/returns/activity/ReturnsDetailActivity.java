/*
 * Loads one return document from the server and shows it as grouped detail rows, with a follow
 * star, a returns row and an attachment label. onCreate builds the wait dialog, reads the OrderId,
 * OrderCode and Focus extras in initView, and starts the request in loadDetail. The request from
 * buildRequest holds a detail action and an attachment-list action, plus an edit-authorisation
 * query when samodifyauth access is granted. fillDetail turns detailGroups and attachments into
 * views. Leaving by the back key or the home button returns Focus and orderId with RESULT_OK. An
 * edit in SoHtmlActivity that reports needReload clears the view and loads the document again.
 */
package wa.android.returns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import wa.android.common.App;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.MALabelLayout;
import wa.android.common.view.WADetailView;
import wa.android.dialog.WaitDialog;
import wa.android.config.ApiMethodNames;
import wa.android.config.PermissionManager;
import wa.android.config.ServletPaths;
import wa.android.ordersandproducts.activity.SoHtmlActivity;
import wa.android.u8.orderandproduct.R;

public class ReturnsDetailActivity extends BadgeActionBarActivity {
	private WADetailView detailView;
	/**
	 * Reset to a new empty list on every load. fillDetail builds one group view per inner list and
	 * reads its first item, so each inner list must hold at least one item.
	 */
	List<List<OPListItemViewData>> detailGroups;
	/**
	 * Created once in initView. Its size is the count shown on the attachment label.
	 */
	ArrayList<OPListItemViewData> attachments;
	ImageView attendStar;
	TextView attendText;
	WaitDialog.Builder progressDialog;
	String orderId;
	String orderCode;
	Context context;
	/**
	 * Checked by hasEditPermission. When it is empty, a fixed permission code is checked instead.
	 */
	String actionCode;
	private int attachmentCount = 0;
	private TextView orderTitleView;
	/**
	 * Follow state taken from the Focus extra and handed back to the caller on exit.
	 */
	boolean focus;
	/**
	 * Starts as "0", so fillDetail adds the returns row, shown as "(0)", unless this field is set
	 * to null or empty before that.
	 */
	String returnRef="0";

	private void initProgress() {

		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	/**
	 * Must run before loadDetail and fillDetail, because it sets orderId, orderTitleView and
	 * detailView, which they use. A missing Focus extra reads as false and shows the unfollow icon
	 * and text.
	 */
	private void initView() {
		this.setContentView(R.layout.activity_orderdetail);
		attachments = new ArrayList<OPListItemViewData>();
		Bundle bundle = this.getIntent().getExtras();
		orderId = bundle.getString("OrderId");
		orderCode = bundle.getString("OrderCode");
		focus = bundle.getBoolean("Focus");
		attendText = (TextView) findViewById(R.id.attendtext);
		attendStar = (ImageView) findViewById(R.id.attendstar);
		attendStar.setVisibility(ImageView.VISIBLE);
		if (focus) {
			attendStar.setImageResource(R.drawable.order_icon_follow);
			attendText.setText(R.string.attend);
		} else {
			attendStar.setImageResource(R.drawable.order_icon_unfollow);
			attendText.setText(R.string.unattend);
		}
		attendStar.setOnClickListener(new DetailAttendClickListener(this));
		orderTitleView = (TextView) findViewById(R.id.orderdetail_textview);
		detailView = (WADetailView) findViewById(R.id.orderdetail_detailview);
	}

	/**
	 * Shows the wait dialog and posts buildRequest's payload to the server address joined with the
	 * servlet path. DetailLoadListener receives the response.
	 */
	private void loadDetail() {
		progressDialog.show();
		detailGroups = new ArrayList<List<OPListItemViewData>>();
		App.log('d', ReturnsDetailActivity.class, "get ReturnsDetailActivity");
		requestVO(
				new StringBuilder().append(ServletPaths.getServerAddress(this))
						.append(ServletPaths.servletPath).toString(),
				buildRequest(), new DetailLoadListener(this));
	}

	/**
	 * With edit permission, opens SoHtmlActivity with request code 0 and passes the order id, the
	 * servlet address and the stored session id. Without permission, it only shows a toast.
	 */
	private void editOrder() {
		if (hasEditPermission(actionCode)) {
			Intent editIntent = new Intent();
			editIntent.putExtra("contextclass", "ReturnsDetailActivity");
			editIntent.putExtra("action", "editorder");
			editIntent.putExtra("orderId", orderId);
			editIntent.putExtra("address",
					new StringBuilder().append(
							ServletPaths.getServerAddress(this)).append(
							ServletPaths.servletPath).toString());
			editIntent.putExtra("sessionid", readPreference("SESSION_ID_SP"));
			editIntent.setClass(ReturnsDetailActivity.this,
					SoHtmlActivity.class);
			startActivityForResult(editIntent, 0);
		} else {
			toastMsg(getResources().getString(R.string.no_permission));
		}
	}

	/**
	 * Adds groups to detailView without clearing it first. The reload path in onActivityResult
	 * removes all views before loading, so the groups are not added twice.
	 */
	public void fillDetail() {
		findViewById(R.id.orderdetail_totalll)
				.setVisibility(LinearLayout.VISIBLE);
		orderTitleView.setText(orderCode);

		for (List<OPListItemViewData> items : detailGroups) {
			// A group whose first item's extra is "textarea" becomes one text row. That row is
			// built from the first item's label and value only, and any further items in the group
			// are not shown.
			if (items.get(0).getExtra().equals("textarea")) {
				DetailGroupView groupView = new DetailGroupView(this);
				DetailItemView itemView = new DetailItemView(this,
						DetailItemView.DetailItemStyle.TEXT);
				itemView.setValue("   " + items.get(0).getLabel() + " : " + items.get(0).getValue());
				groupView.addRow(itemView);
				detailView.addGroup(groupView);
			} else {
				DetailGroupView groupView = new DetailGroupView(this);
				for (OPListItemViewData itemData : items) {
					DetailItemView itemView;
					// An enabled item takes its row style from its detail field below. A disabled
					// item gets a plain name-value row built directly through the constructor.
					if (itemData.isEnabled()) {
						String label = itemData.getLabel();
						String value = itemData.getValue();
						String referType = itemData.getDetail();
						if ("".equals(value)) {
							itemView = new DetailItemView(
									this,
									DetailItemView.DetailItemStyle.OP_NAME_C_VALUE);
							itemView.setName(label);
							itemView.setValue(value);
						}
						// A non-empty detail gives the row a refer icon. Its click listener gets
						// the detail, the subtitle and the label.
						if (referType == null || referType.equals("")) {
							itemView = new DetailItemView(
								this,
								DetailItemView.DetailItemStyle.OP_NAME_C_VALUE);
							itemView.setName(label);
							itemView.setValue(value);
						}else{
							itemView = new DetailItemView(
									this,
									DetailItemView.DetailItemStyle.OP_NAME_C_VALUE_ICON);
							itemView.setName(label);
							itemView.setValue(value);
							String referId = itemData.getSubtitle();
							String referLabel = itemData.getLabel();
							itemView.setOnClickListener(new DetailContactClickListener(
									this, referType,referId,referLabel));
						}
						
					} else {
						itemView = new DetailItemView(
								this,
								DetailItemView.DetailItemStyle.OP_NAME_C_VALUE,
								itemData.getLabel(), itemData.getValue());
					}
					groupView.addRow(itemView);
				}
				detailView.addGroup(groupView);
			}
		}

		// With the default returnRef this row reads "(0)". Tapping it goes to
		// DetailReturnClickListener.
		if(returnRef!=null && !"".equals(returnRef)){
			DetailGroupView groupView = new DetailGroupView(this);
			DetailItemView itemView = new DetailItemView(this,DetailItemView.DetailItemStyle.DR_REFERSELECT);
			itemView.setName(getResources().getString(R.string.returns_row));
			itemView.setValue("("+returnRef+")");
			itemView.setOnClickListener(new DetailReturnClickListener(this));
			groupView.addRow(itemView);
			detailView.addGroup(groupView);
		}
		
		attachmentCount = attachments.size();
		MALabelLayout labelLayout;
		labelLayout = (MALabelLayout) this
		.findViewById(R.id.customer_label_layout);
		labelLayout.setOnMALabelClickListener(new DetailLabelClickListener(this));
		// The label shows the attachment count in parentheses; for example, three attachments give
		// "( 3 )".
		labelLayout.setLabelArray(new String[] { "附件行 " + "( "
		+ attachmentCount + " ) " });
	}

	/**
	 * When samodifyauth dispatch access is on and an action code is known, that code alone
	 * decides. In every other case, the fixed code SA03020201 decides.
	 */
	public boolean hasEditPermission(String actionCode) {
		if (PermissionManager.initPermissions(this, null).hasDispatchAccess(
				"samodifyauth")
				&& !TextUtils.isEmpty(actionCode)) {
			return PermissionManager.initPermissions(this, null)
					.hasPermission(actionCode);
		}
		return PermissionManager.initPermissions(this, null).hasPermission(
				"SA03020201");
	}

	/**
	 * Both actions of the first instance send the same groupid, usrid and dispatchid. So one
	 * requestVO call asks for the detail and its attachment list together.
	 */
	public WAComponentInstancesVO buildRequest() {
		WAComponentInstancesVO wacis = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> instanceList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO instance = new WAComponentInstanceVO();
		instance.setComponentid("WASADISPATCHRETURNVIEW");
		Actions actions = new Actions();
		ArrayList<Action> actionList = new ArrayList<Action>();
		Action action = new Action();
		action.setActiontype(ApiMethodNames.dispatchReturnDetailMethod);
		ReqParamsVO reqParamsVO = new ReqParamsVO();
		ArrayList<ParamTagVO> paramList = new ArrayList<ParamTagVO>();
		String groupId = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");
		paramList.add(new ParamTagVO("groupid", groupId));
		paramList.add(new ParamTagVO("usrid", userId));
		paramList.add(new ParamTagVO("dispatchid", orderId));
		reqParamsVO.setParamlist(paramList);
		action.setParamstags(reqParamsVO);
		actionList.add(action);
		Action attachmentAction = new Action();
		attachmentAction
				.setActiontype(ApiMethodNames.dispatchReturnAttachmentListMethod);
		ReqParamsVO attachmentParams = new ReqParamsVO();
		ArrayList<ParamTagVO> attachmentParamList = new ArrayList<ParamTagVO>();
		String attachmentGroupId = readPreference("GROUP_ID");
		String attachmentUserId = readPreference("USER_ID");
		attachmentParamList.add(new ParamTagVO("groupid", attachmentGroupId));
		attachmentParamList.add(new ParamTagVO("usrid", attachmentUserId));
		attachmentParamList.add(new ParamTagVO("dispatchid", orderId));
		attachmentParams.setParamlist(attachmentParamList);
		attachmentAction.setParamstags(attachmentParams);
		actionList.add(attachmentAction);
		actions.setActions(actionList);
		instance.setActions(actions);
		instanceList.add(instance);
		// The second instance is added only with samodifyauth access. It asks for modify
		// authorisation for orderId, using the same voucher type name as its component id.
		if (PermissionManager.initPermissions(this, null).hasDispatchAccess(
				"samodifyauth")) {
			WAComponentInstanceVO authinsvo = new WAComponentInstanceVO();
			authinsvo.setComponentid("WASADISPATCHRETURN");
			authinsvo.appendAction(ApiMethodNames.modifyAuthIdMethod)
					.appendParameter("vouchertype", "WASADISPATCHRETURN")
					.appendParameter("orderid", orderId);
			instanceList.add(authinsvo);
		}
		wacis.setWaci(instanceList);
		return wacis;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("退货单详情");
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled, and only when it carries needReload true. Clearing
		// detailView first stops fillDetail from adding the groups a second time.
		switch (resultCode) {
		case 100:
			boolean needReload = data.getBooleanExtra("needReload", false);
			if (needReload) {
				detailView.removeAllViews();
				loadDetail();// 数据变更后重新加载详情
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initProgress must come before loadDetail, which shows the dialog. initView must also
		// come first, because it sets orderId.
		initProgress();
		context = this;
		initView();
		loadDetail();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_attendtionmenu, menu);
		// The first menu item is shown only with editorder module access.
		if(!PermissionManager.initPermissions(this,null).hasModuleAccess("editorder")){
			menu.getItem(0).setVisible(false);
		}else{
			menu.getItem(0).setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so the caller gets RESULT_OK with the follow state instead
		// of the default cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backIntent = new Intent();
			backIntent.putExtra("Focus", focus);
			backIntent.putExtra("orderId", orderId);
			setResult(RESULT_OK, backIntent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_edit_cancel) {
			editOrder();
		} else if (id == R.id.action_delete_detail) {
		} else if (id == android.R.id.home) {
			// The home button matches the back key, so both exits report the same result.
			Intent backIntent = new Intent();
			backIntent.putExtra("Focus", focus);
			backIntent.putExtra("orderId", orderId);
			setResult(RESULT_OK, backIntent);
			this.finish();
		} else {
			super.onOptionsItemSelected(item);
		}
		// Returns true for every item, including items passed on to the superclass.
		return true;
	}
}
