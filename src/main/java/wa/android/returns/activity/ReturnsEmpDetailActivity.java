/*
 * Fetches one salesperson's details by the SalesManId extra and shows the name, job, office and a
 * group of contact rows. onCreate first runs initView, which builds the loading dialog and finds
 * detailView. It then runs loadData, which resets the text fields and posts buildRequest's single
 * salesman-detail action with EmpLoadListener as the callback. fillView writes the three header
 * texts and turns each item's subtitle code into a mobile, phone or mail row. When there are no
 * items, setEmptyState shows the placeholder instead of detailView.
 */
package wa.android.returns.activity;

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

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.shipments.activity.MailClickListener;
import wa.android.shipments.activity.MobileClickListener;
import wa.android.shipments.activity.TelClickListener;
import wa.android.u8.orderandproduct.R;

public class ReturnsEmpDetailActivity extends BadgeActionBarActivity {

	private WADetailView detailView;

	/**
	 * Replaced with a new empty list at each load. fillView builds one contact row per item.
	 */
	List<OPListItemViewData> employeeItems;
	
	ProgressDialog loadingDialog;
	
	/**
	 * nameText, jobText and officeText are reset to empty strings before each request, so fillView
	 * shows blanks for any of them the response does not set.
	 */
	String nameText;
	
	String jobText;
	
	String officeText;
	
	String email;
	
	private String salesManId;

	/**
	 * Must run before loadData, which shows loadingDialog.
	 */
	private void initView() {
		this.setContentView(R.layout.activity_employeedetail);
		this.loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(super.getResources().getString(R.string.progressDlgMsg));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		this.detailView = ((WADetailView) findViewById(R.id.employeede_detailview));
	}

	private void loadData() {
		this.employeeItems = new ArrayList<OPListItemViewData>();
		Bundle bundle = this.getIntent().getExtras();
		this.salesManId = bundle.getString("SalesManId");
		this.officeText = "";
		this.jobText = "";
		this.nameText = "";
		this.email = "";
		loadingDialog.show();
		this.requestVO(new StringBuilder()
				.append(ServletPaths.getServerAddress(this))
				.append(ServletPaths.servletPath).toString(), buildRequest(),
				new EmpLoadListener(this));
	}

	public void fillView() {
		findViewById(R.id.employeedetail_totalll)
				.setVisibility(LinearLayout.VISIBLE);
		((TextView) findViewById(R.id.employeedetail_name_text))
				.setText(nameText);
		((TextView) findViewById(R.id.employeedetail_job_text)).setText(jobText);
		((TextView) findViewById(R.id.employeedetail_office_text))
				.setText(officeText);

		if (employeeItems.size() > 0) {
			setEmptyState(false);
			// Subtitle "0" gives a mobile row, "1", "2" and "4" give phone rows, and "3" gives a
			// mail row. For example, subtitle "4" becomes a phone row whose click goes to
			// TelClickListener with the item's value.
			String[] contactWay = new String[] { "0", "1", "2",
					"3", "4" };
			DetailGroupView groupView = new DetailGroupView(this);
			for (OPListItemViewData itemData : employeeItems) {
				String contactKind = itemData.getSubtitle();
				DetailItemView itemView = null;
				// 手机
				if (contactWay[0].equals(contactKind)) {
					itemView = new DetailItemView(
							ReturnsEmpDetailActivity.this,
							DetailItemView.DetailItemStyle.NAME_C_VALUE_ICON_MOBILE);
					String label = itemData.getLabel();
					String value = itemData.getValue();
					itemView.setName(label);
					itemView.setValue(value);
					// An empty value keeps the row but attaches no click listener. The phone and
					// mail branches below work the same way.
					if (!value.equals("")) {
						itemView.setOnClickListener(new MobileClickListener(
								this, value));
					}
				}
				// 电话
				else if (contactWay[1].equals(contactKind) || contactWay[2].equals(contactKind) || contactWay[4].equals(contactKind) ) {
					itemView = new DetailItemView(
							ReturnsEmpDetailActivity.this,
							DetailItemView.DetailItemStyle.NAME_C_VALUE_ICON_TEL);
					String label = itemData.getLabel();
					String value = itemData.getValue();
					itemView.setName(label);
					itemView.setValue(value);
					if (!value.equals("")) {
						itemView.setOnClickListener(new TelClickListener(
								this, value));
					}
				}
				// 邮箱
				else if (contactWay[3].equals(contactKind)) {
					itemView = new DetailItemView(
							ReturnsEmpDetailActivity.this,
							DetailItemView.DetailItemStyle.NAME_C_VALUE_ICON_MAIL);
					String label = itemData.getLabel();
					String value = itemData.getValue();
					itemView.setName(label);
					itemView.setValue(value);
					if (!value.equals("")) {
						itemView.setOnClickListener(new MailClickListener(
								this, value));
					}
				}
				groupView.addRow(itemView);
			}
			detailView.addGroup(groupView);
		} else {
			// An empty item list shows the placeholder. detailView is hidden, so no group is
			// added.
			setEmptyState(true);
		}

	}

	/**
	 * Clearing the container first stops repeated calls from stacking placeholders. true hides
	 * detailView and inflates layout_nulldata into the container. false shows detailView again.
	 */
	public void setEmptyState(boolean set) {
		LinearLayout nullLinearLayout = (LinearLayout) findViewById(R.id.employeedetail_nulllinearlayout);
		nullLinearLayout.removeAllViews();
		if (set) {
			detailView.setVisibility(WADetailView.GONE);
			View emptyView = View.inflate(ReturnsEmpDetailActivity.this,
					R.layout.layout_nulldata, null);
			nullLinearLayout.addView(emptyView);
		} else {
			detailView.setVisibility(WADetailView.VISIBLE);
			nullLinearLayout.removeAllViews();
		}
	}

	/**
	 * Builds one instance with component WA00016 and a single action. The action carries groupid
	 * and usrid from preferences and psnid from salesManId, so loadData must set salesManId before
	 * this runs.
	 */
	public WAComponentInstancesVO buildRequest() {
		WAComponentInstancesVO wacis = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> instanceList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO instance = new WAComponentInstanceVO();
		instance.setComponentid("WA00016");
		Actions actions = new Actions();
		ArrayList<Action> actionList = new ArrayList<Action>();
		Action action = new Action();
		action.setActiontype(ApiMethodNames.salesmanDetailMethod);
		ReqParamsVO reqParamsVO = new ReqParamsVO();
		ArrayList<ParamTagVO> paramList = new ArrayList<ParamTagVO>();
		String groupId = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");
		paramList.add(new ParamTagVO("groupid", groupId));
		paramList.add(new ParamTagVO("usrid", userId));
		paramList.add(new ParamTagVO("psnid", salesManId));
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
		actionBar.setTitle("人员详情");
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView comes first because loadData shows the dialog that initView creates.
		initView();
		loadData();
	}
}
