/*
 * Shows one shipment document in detail, lets the user open it for editing, and reports the follow
 * state back to the caller on exit. onCreate builds the loading dialog and reads the order id,
 * code and follow flag from the intent extras. loadDetail then sends the request from
 * buildRequestVO and hands the reply to ShipmentDetailResponseHandler. bindDetails renders
 * whatever itemGroups and items hold as grouped rows, a shipment row and an attachment label.
 * Editing opens SoHtmlActivity for a result; a reply with code 100 and needReload set clears the
 * view and repeats the load.
 */
package wa.android.shipments.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ApiMethodNames;
import wa.android.config.PermissionManager;
import wa.android.config.ServletPaths;
import wa.android.ordersandproducts.activity.ContactClickListener;
import wa.android.ordersandproducts.activity.SoHtmlActivity;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.App;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemView.DetailItemStyle;
import wa.android.common.view.MALabelLayout;
import wa.android.common.view.WADetailView;
import wa.android.dialog.WaitDialog;
import wa.android.u8.orderandproduct.R;

public class ShipmentDetailActivity extends BadgeActionBarActivity {
	Context context;
	/**
	 * Row groups rendered by bindDetails; loadDetail replaces it with an empty list before each
	 * request.
	 */
	List<List<OPListItemViewData>> itemGroups;
	/**
	 * Follow state of the order, read from the "Focus" extra and returned to the caller with
	 * RESULT_OK on exit; initViews picks the star icon and label from it.
	 */
	boolean focus;
	/**
	 * Attachment entries; only its size is used here, as the count shown in the attachment label.
	 */
	ArrayList<OPListItemViewData> items;
	ImageView attendStar;
	TextView attendText;
	WaitDialog.Builder loadingDialog;

	/**
	 * Shipment row count shown as "(n)" in bindDetails; only null or empty hides the row, so the
	 * initial "0" still adds it.
	 */
	String shipmentNumber = "0";
	private TextView titleView;

	private WADetailView detailView;
	private int attachmentCount = 0;
	String orderId;//发货单的id
	String orderCode;
	/**
	 * Permission code checked by hasEditPermission when the edit menu action is chosen; a null or
	 * empty value falls back to a fixed code.
	 */
	String authCode;
	/**
	 * The dialog cannot be cancelled by the user, so it stays up until dismissed in code; it must
	 * exist before loadDetail calls show().
	 */
	private void initLoadingDialog(){
		loadingDialog = WaitDialog.create(this);
	    loadingDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		loadingDialog.setCancelable(false);
	}

	/**
	 * getExtras() is used without a null check, so the caller must pass a Bundle with OrderId and
	 * OrderCode; a missing Focus key reads as false.
	 */
	private void initViews() {
		setContentView(R.layout.activity_orderdetail);
		items = new ArrayList<OPListItemViewData>();
		Bundle extras = getIntent().getExtras();
		orderId = extras.getString("OrderId");
		orderCode = extras.getString("OrderCode");
		focus = extras.getBoolean("Focus");

		attendText=(TextView)findViewById(R.id.attendtext);
		attendStar=(ImageView)findViewById(R.id.attendstar);

		attendStar.setVisibility(View.VISIBLE);
		// Focus true shows the followed icon with the attend text; false shows the unfollowed icon
		// with the unattend text.
		if(focus){
			attendStar.setImageResource(R.drawable.order_icon_follow);
			attendText.setText(R.string.attend);
		}else{
			attendStar.setImageResource(R.drawable.order_icon_unfollow);
			attendText.setText(R.string.unattend);
		}
		attendStar.setOnClickListener(new FollowToggleListener(this));

		titleView = (TextView) findViewById(R.id.orderdetail_textview);
		detailView = (WADetailView) findViewById(R.id.orderdetail_detailview);
	}

	/**
	 * Replacing itemGroups before each request keeps a reload from adding new groups on top of
	 * those from an earlier response.
	 */
	private void loadDetail() {
		loadingDialog.show();
		itemGroups = new ArrayList<List<OPListItemViewData>>();
		App.log('d',ShipmentDetailActivity.class,"get ShipmentDetailActivity");
		requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath,
				buildRequestVO(), new ShipmentDetailResponseHandler(this));
	}


	/**
	 * Passes the order id, the full servlet address and the stored session id to SoHtmlActivity
	 * with request code 0; the reply arrives in onActivityResult.
	 */
	private void openEditOrder() {
		if (hasEditPermission(authCode)) {
			Intent intent = new Intent();
			intent.putExtra("contextclass", "ShipmentDetailActivity");
			intent.putExtra("action", "editorder");
			intent.putExtra("orderId", orderId);
			intent.putExtra("address",ServletPaths.getServerAddress(this)
							+ ServletPaths.servletPath);
			intent.putExtra("sessionid", readPreference("SESSION_ID_SP"));
			intent.setClass(this, SoHtmlActivity.class);
			startActivityForResult(intent, 0);
		}else{
			toastMsg(getResources().getString(R.string.no_permission));
		}
	}
	
	/**
	 * A group whose first item has extra "textarea" becomes one full-width text row reading "label
	 * : value"; any other group becomes one row per item. The shipment row and the attachment
	 * label are added after all the groups.
	 */
	public void bindDetails() {
		findViewById(R.id.orderdetail_totalll)
		.setVisibility(View.VISIBLE);
		titleView.setText(orderCode);
		for(List<OPListItemViewData> itemGroup:itemGroups){
			// Only the first item is read, so a textarea group shows just that item and ignores
			// the rest; every group must hold at least one item.
			if(itemGroup.get(0).getExtra().equals("textarea"))
			{ //多行文本的解析
				DetailGroupView detailGroupView = new DetailGroupView(this);
				DetailItemView detailItem = new DetailItemView(this,DetailItemStyle.TEXT);
				detailItem.setValue("   " + itemGroup.get(0).getLabel() + " : "+ itemGroup.get(0).getValue());
				detailGroupView.addRow(detailItem);
				detailView.addGroup(detailGroupView);
			}
			else{
				DetailGroupView detailGroupView = new DetailGroupView(this);				
				for(OPListItemViewData item:itemGroup){
					DetailItemView detailItem = null;
					// An enabled item gets a clickable icon row when getDetail() is non-empty and
					// a plain name/value row otherwise; a disabled item always gets a plain row
					// built through the constructor.
					if(item.isEnabled()){
						String itemname = item.getLabel();
						String itemvalue = item.getValue();
						String referType = item.getDetail();
						if("".equals(itemvalue)){
							detailItem = new DetailItemView(this,DetailItemStyle.OP_NAME_C_VALUE);
							detailItem.setName(itemname);
							detailItem.setValue(itemvalue);
						}
						// A non-empty detail is a refer type: the row gets an icon and opens the
						// customer or salesman whose id is the subtitle.
						if(referType!=null && !referType.equals("")){
							detailItem = new DetailItemView(this, DetailItemStyle.OP_NAME_C_VALUE_ICON);
							detailItem.setName(itemname);
							detailItem.setValue(itemvalue);

							String referId = item.getSubtitle();
							detailItem.setOnClickListener(new ContactClickListener(this,referType,referId));
						}else{
							detailItem = new DetailItemView(this,
									DetailItemStyle.OP_NAME_C_VALUE);
							detailItem.setName(itemname);
							detailItem.setValue(itemvalue);
						}
					}else{
						detailItem = new DetailItemView(this,DetailItemStyle.OP_NAME_C_VALUE,
								item.getLabel(), item.getValue());
					}
					detailGroupView.addRow(detailItem);
				}
				detailView.addGroup(detailGroupView);
			}
		}
		// Example: shipmentNumber "3" adds one reference-select row reading "(3)", and a click on
		// it goes to ShipmentRowClickListener.
		if(shipmentNumber!=null && !"".equals(shipmentNumber)){
			DetailGroupView detailGroupView = new DetailGroupView(this);
			DetailItemView detailItem = new DetailItemView(this,
					DetailItemStyle.DR_REFERSELECT);
			detailItem.setName(getResources().getString(R.string.shipments_row));
			detailItem.setValue("(" + shipmentNumber + ")");
			detailItem.setOnClickListener(new ShipmentRowClickListener(this));
			detailGroupView.addRow(detailItem);
			detailView.addGroup(detailGroupView);
		}
		// Example: five entries in items produce the label "附件行 ( 5 ) ".
		attachmentCount = items.size();
		MALabelLayout labelLayout = (MALabelLayout) findViewById(R.id.customer_label_layout);
		labelLayout.setOnMALabelClickListener(new AttachmentLabelClickListener(this));
		String[] options ={"附件行" + " ( " + attachmentCount + " ) " };
		labelLayout.setLabelArray(options);
	}

	/**
	 * Example: without dispatch access "samodifyauth", or with an empty authCode, permission
	 * "SA03020101" decides; with that access and authCode "X1", permission "X1" decides.
	 * initPermissions is called again for each check.
	 */
	public boolean hasEditPermission(String authCode){
		if(!PermissionManager.initPermissions(this,null).hasDispatchAccess("samodifyauth")||TextUtils.isEmpty(authCode)){
			return PermissionManager.initPermissions(this,null).hasPermission("SA03020101");
		}else{
			return PermissionManager.initPermissions(this,null).hasPermission(authCode);
		}

	}
	/**
	 * Builds one WASADISPATCHVIEW component with a detail action and an attachment-list action,
	 * each carrying groupid, usrid and dispatchid. A WASADISPATCH modify-auth-id action is added
	 * only when dispatch access "samodifyauth" is granted.
	 */
	public WAComponentInstancesVO buildRequestVO() {
		WAComponentInstancesVO rootVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> waCompInstList = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO componentVO;
		componentVO = new WAComponentInstanceVO();
		componentVO.setComponentid("WASADISPATCHVIEW");
		Actions actions;
		Action action;
		actions = new Actions();
		ArrayList<Action> actionList = new ArrayList<Action>();
		action = new Action();

		action.setActiontype(ApiMethodNames.dispatchDetailMethod);
		ReqParamsVO paramsVO = new ReqParamsVO();
		ParamTagVO paramTagVO;
		ArrayList<ParamTagVO> list = new ArrayList<ParamTagVO>();
		String groupId = readPreference("GROUP_ID");
		String userid = readPreference("USER_ID");
		//groupid,usrid,dispatchid
		paramTagVO = new ParamTagVO("groupid",groupId);
		list.add(paramTagVO);
		paramTagVO = new ParamTagVO("usrid",userid);
		list.add(paramTagVO);
		paramTagVO = new ParamTagVO("dispatchid",orderId);
		list.add(paramTagVO);
		paramsVO.setParamlist(list);
		action.setParamstags(paramsVO);
		actionList.add(action);

		action = new Action();
		action.setActiontype(ApiMethodNames.dispatchAttachmentListMethod);
		paramsVO = new ReqParamsVO();
		list = new ArrayList<ParamTagVO>();
		groupId = readPreference("GROUP_ID");
		userid = readPreference("USER_ID");
		//groupid, usrid, dispatchid
		paramTagVO = new ParamTagVO("groupid",groupId);
		list.add(paramTagVO);
		paramTagVO = new ParamTagVO("usrid",userid);
		list.add(paramTagVO);
		paramTagVO = new ParamTagVO("dispatchid",orderId);
		list.add(paramTagVO);
		paramsVO.setParamlist(list);
		action.setParamstags(paramsVO);
		actionList.add(action);

		actions.setActions(actionList);
		componentVO.setActions(actions);

		waCompInstList.add(componentVO);

		// This is the same dispatch access that hasEditPermission checks to decide whether
		// authCode is used at all.
		if(PermissionManager.initPermissions(this,null).hasDispatchAccess("samodifyauth")){
			WAComponentInstanceVO waCompInstVO = new WAComponentInstanceVO();
			waCompInstVO.setComponentid("WASADISPATCH");
			waCompInstVO.appendAction(ApiMethodNames.modifyAuthIdMethod)
					.appendParameter("vouchertype", "WASADISPATCH")
					.appendParameter("orderid", orderId);
			waCompInstList.add(waCompInstVO);
		}

		rootVO.setWaci(waCompInstList);

		return rootVO;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("Focus", focus);
			intent.putExtra("orderId", orderId);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("发货单详情");
		actionBar.setBackEnabled(true);
	}
	//处理编辑的界面回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 100 is handled; any other code, including RESULT_OK and RESULT_CANCELED,
		// does nothing here.
		switch (resultCode) {
		case 100:
			boolean needReload =  data.getBooleanExtra("needReload", false);
			if(needReload){
				//重新加载详情界面
				detailView.removeAllViews();
				loadDetail();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initLoadingDialog must run before loadDetail, which shows the dialog. initViews must
		// also run before it, because buildRequestVO needs orderId.
		super.onCreate(savedInstanceState);
		initLoadingDialog();
		context = this;
		initViews();
		loadDetail();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {//初始化右上角的按钮
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_attendtionmenu, menu);
		// Menu item 0 is shown only with module access "editorder"; the item is chosen by its
		// position in activity_attendtionmenu, not by its id.
		if(!PermissionManager.initPermissions(this,null).hasModuleAccess("editorder")){
			menu.getItem(0).setVisible(false);
		}else{
			menu.getItem(0).setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();
		switch (itemID) {
		case R.id.action_edit_cancel:
			openEditOrder();
			break;
		case R.id.action_delete_detail:

			break;
		case android.R.id.home:
			Intent intent = new Intent();
			intent.putExtra("Focus", focus);
			intent.putExtra("orderId", orderId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			super.onOptionsItemSelected(item);
		}
		// Returns true for every item, including those passed on to the superclass in the default
		// branch.
		return true;
	}

}
