/*
 * Shows a salesman's name, job, department and contact rows. onCreate sets up the layout and a
 * progress dialog the user cannot cancel. loadEmployee then resets the text fields, reads
 * SalesManId, requests the salesman detail from component WA00016 and hands the reply to
 * EmployeeDetailResultListener. bindDetails writes the name, job and office fields and turns each
 * entry in details into a mobile, telephone or mail row according to its subtitle code. When
 * details is empty it shows a placeholder instead.
 */
package wa.android.shipments.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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

import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.ordersandproducts.activity.EmployeeDetailResultListener;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemView.DetailItemStyle;
import wa.android.common.view.WADetailView;
import wa.android.u8.orderandproduct.R;

public class ShipmentEmpDetailActivity extends BadgeActionBarActivity {
	/**
	 * Public, like the text fields and details, which bindDetails reads as they stand at the
	 * moment it runs.
	 */
	public ProgressDialog progressDialog;
	private String salesManId;//销售员ID
	public String name;//姓名
	public String job;//职务
	public String office;//所属部门
	public String extraInfo;

	public List<OPListItemViewData> details;
	private WADetailView detailView;
	
	private void initViews() {
		setContentView(R.layout.activity_employeedetail);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		detailView = (WADetailView) findViewById(R.id.employeede_detailview);
	}

	/**
	 * The fields are reset to empty strings and details to an empty list before the request, so
	 * bindDetails shows blanks and the empty view unless they are filled. The extras must hold
	 * SalesManId, because getExtras() is used without a null check.
	 */
	private void loadEmployee() {
		details = new ArrayList<OPListItemViewData>();
		Bundle extras = getIntent().getExtras();
		salesManId = extras.getString("SalesManId");
		office = "";
		job = "";
		name = "";
		extraInfo = "";
		progressDialog.show();
		requestVO(ServletPaths.getServerAddress(this)
				+ ServletPaths.servletPath, buildRequestVO(),
				new EmployeeDetailResultListener(this));
	}

	public void bindDetails() {
		findViewById(R.id.employeedetail_totalll)
				.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.employeedetail_name_text)).setText(name);
		((TextView) findViewById(R.id.employeedetail_job_text)).setText(job);
		((TextView) findViewById(R.id.employeedetail_office_text)).setText(office);

		// An empty details list hides detailView and shows the null-data layout in its place.
		if (details.size() > 0) {
			showEmptyView(false);
			// Subtitle "0" gives a mobile row, "1", "2" and "4" give telephone rows, and "3" gives
			// a mail row. Example: subtitle "2" with a non-empty value gets the telephone style
			// and a TelClickListener.
			String[] chooseTelOrMail = new String[] { "0", "1", "2", "3", "4" };
			DetailGroupView detailGroupView = new DetailGroupView(this);
			for (OPListItemViewData item : details) {
				DetailItemView detailItem = null;
				String contactKind = item.getSubtitle();
				if (chooseTelOrMail[0].equals(contactKind)) {
					detailItem = new DetailItemView(this,DetailItemStyle.NAME_C_VALUE_ICON_MOBILE);
					String name = item.getLabel();
					String value = item.getValue();
					detailItem.setName(name);
					detailItem.setValue(value);
					// An empty value still shows its row, but the row gets no click listener.
					if (!value.equals(""))
						detailItem.setOnClickListener(new MobileClickListener(this, value));
				} else if (chooseTelOrMail[1].equals(contactKind) || chooseTelOrMail[2].equals(contactKind)|| chooseTelOrMail[4].equals(contactKind)) {
					detailItem = new DetailItemView(this,DetailItemStyle.NAME_C_VALUE_ICON_TEL);
					String name = item.getLabel();
					String value = item.getValue();
					detailItem.setName(name);
					detailItem.setValue(value);
					if (!value.equals(""))
						detailItem.setOnClickListener(new TelClickListener(this, value));
				} else if (chooseTelOrMail[3].equals(contactKind)) {
					detailItem = new DetailItemView(this,
							DetailItemStyle.NAME_C_VALUE_ICON_MAIL);
					String name = item.getLabel();
					String value = item.getValue();
					detailItem.setName(name);
					detailItem.setValue(value);
					if (!value.equals(""))
						detailItem.setOnClickListener(new MailClickListener(this,value));
				}
				detailGroupView.addRow(detailItem);
			}
			detailView.addGroup(detailGroupView);
		} else {
			showEmptyView(true);
		}
	}

	/**
	 * True hides detailView and inflates the null-data layout into the container; false shows
	 * detailView. The container is cleared first in both cases, so repeated calls never stack
	 * placeholders.
	 */
	public void showEmptyView(boolean flag) {
		LinearLayout nullContainer = (LinearLayout) findViewById(R.id.employeedetail_nulllinearlayout);
		nullContainer.removeAllViews();
		if (flag) {
			detailView.setVisibility(View.GONE);
			View nulldata = View.inflate(this, R.layout.layout_nulldata, null);
			nullContainer.addView(nulldata);
		} else {
			detailView.setVisibility(View.VISIBLE);
			nullContainer.removeAllViews();
		}
	}

	/**
	 * Builds one WA00016 component with a single salesman-detail action carrying groupid, usrid
	 * and psnid. psnid is the SalesManId read in loadEmployee, so loadEmployee must set salesManId
	 * before calling this.
	 */
	public WAComponentInstancesVO buildRequestVO() {
		WAComponentInstancesVO rootVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> waCompInstList = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO waCompInstVO = new WAComponentInstanceVO();
		waCompInstVO.setComponentid("WA00016");
		Actions actions = new Actions();
		Action action;
		ArrayList<Action> actionList = new ArrayList<Action>();
		ParamTagVO paramTagVO;
		ArrayList<ParamTagVO> list;
		ReqParamsVO paramsVO;

		action = new Action();
		action.setActiontype(ApiMethodNames.salesmanDetailMethod);
		paramsVO = new ReqParamsVO();
		list = new ArrayList<ParamTagVO>();
		String groupId = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");
		// groupid, usrid, psnid
		paramTagVO = new ParamTagVO("groupid",groupId);
		list.add(paramTagVO);
		paramTagVO = new ParamTagVO("usrid", userId);
		list.add(paramTagVO);
		paramTagVO = new ParamTagVO("psnid", salesManId);
		list.add(paramTagVO);
		paramsVO.setParamlist(list);
		action.setParamstags(paramsVO);
		actionList.add(action);

		actions.setActions(actionList);
		waCompInstVO.setActions(actions);

		waCompInstList.add(waCompInstVO);

		rootVO.setWaci(waCompInstList);

		return rootVO;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("人员详情");
		actionBar.setBackEnabled(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before loadEmployee, which shows the progress dialog created there.
		super.onCreate(savedInstanceState);
		initViews();
		loadEmployee();
	}
}
