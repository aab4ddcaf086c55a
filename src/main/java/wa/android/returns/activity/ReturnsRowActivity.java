/*
 * Shows the lines of one return order. onCreate sets up the wait dialog and layout, then loadData
 * reads OrderId and LineNum from the intent extras and sends the detail request built by
 * buildRequestVO. RowDetailCallback fills items and calls showRows, which attaches the adapter and
 * a RowItemClickListener that opens a line's product detail. The fields are package-visible
 * because that callback and click listener read and write them.
 */
package wa.android.returns.activity;

import android.app.Activity;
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
import wa.android.returns.adapter.ThreeTextAdapter;
import wa.android.u8.orderandproduct.R;

public class ReturnsRowActivity extends BadgeActionBarActivity 
{
	private ListView listView;
	private ThreeTextAdapter adapter;
	/**
	 * RowDetailCallback fills this list. Index i matches list position i, and each item's extra
	 * holds the line id that RowItemClickListener passes on.
	 */
	List<OPListItemViewData> items;
	String orderId;
	/**
	 * The line count is kept as a string. It is read from the intent, overwritten from the
	 * response, and parsed with Integer.valueOf, so a missing or non-numeric value throws
	 * NumberFormatException.
	 */
	String lineNum;
	WaitDialog.Builder progressDialog;

	private void initProgressDialog() {
		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		// With cancel disabled the dialog stays up during the request; RowDetailCallback closes it
		// on both success and failure.
		progressDialog.setCancelable(false);	
	}

	private void initViews() {
		this.setContentView(R.layout.activity_orderrow);
		listView = (ListView) findViewById(R.id.orderrow_listview);
	}
	
	private void loadData() {
		// The starting intent must carry extras with OrderId. LineNum here is only a starting
		// value, because the response overwrites it.
		Bundle bundle = this.getIntent().getExtras();
		orderId=bundle.getString("OrderId");
		lineNum=bundle.getString("LineNum");
		// A fresh list is created on each load, so entries from an earlier load are not kept.
		items = new ArrayList<OPListItemViewData>();
		// The dialog is shown before the request is sent, so it covers the whole round trip.
		this.progressDialog.show();
		App.log('d', ReturnsRowActivity.class, "get OrderDetailActivity");
		requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath, 
				buildRequestVO(), new RowDetailCallback(this));
	}

	public void showRows() {
		this.listView.setVisibility(View.VISIBLE);
		TextView tipText = (TextView) findViewById(R.id.orderrow_tiptext);
		// For example, lineNum "51" shows the tip and "50" hides it.
		if (Integer.valueOf(lineNum)>50) {//超出50行显示提示信息
			tipText.setVisibility(View.VISIBLE);
		} else {
			tipText.setVisibility(View.GONE);
		}
		// A new adapter is built on each call, reading from the same items list.
		this.adapter = new ThreeTextAdapter(this);
		this.adapter.setItems(items);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new RowItemClickListener(this));
	}
	
	/**
	 * 创建调用订单明细接口的调用信息
	 */
	public WAComponentInstancesVO buildRequestVO() {
		// Builds one instance for component WASADISPATCHRETURNVIEW with a single detail action.
		// Its parameters are groupid and usrid from preferences and dispatchid set to orderId, so
		// orderId must be set before this is called.
		WAComponentInstancesVO reqVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> waciArray = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO waci = new WAComponentInstanceVO();
		waci.setComponentid("WASADISPATCHRETURNVIEW");
		
		Actions actions = new Actions();
		ArrayList<Action> actionsArray = new ArrayList<Action>();
		Action action = new Action();
		action.setActiontype(ApiMethodNames.dispatchReturnDetailMethod);
		ReqParamsVO params = new ReqParamsVO();
		ArrayList<ParamTagVO> paramTagsArray = new ArrayList<ParamTagVO>();
		String groupid = readPreference("GROUP_ID");
        String userid = readPreference("USER_ID");
		paramTagsArray.add(new ParamTagVO("groupid",groupid));
        paramTagsArray.add(new ParamTagVO("usrid",userid));
        paramTagsArray.add(new ParamTagVO("dispatchid",orderId));
		params.setParamlist(paramTagsArray);
		action.setParamstags(params);
		actionsArray.add(action);
		actions.setActions(actionsArray);
		waci.setActions(actions);
		waciArray.add(waci);
		reqVO.setWaci(waciArray);
		return reqVO;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("退货单行");
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initProgressDialog();
		initViews();
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK with the original intent and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK, this.getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
