/*
 * Renders a customer detail response into the owning CustomerDetailActivity. onSuccess dismisses
 * the progress dialog and walks the component instances for component "WA00013". For each action
 * whose flag is 0, it turns every group of each CustomerDetail into a DetailGroupView and adds
 * that view to the activity's detailContainer. Two-item rows become a labelled value whose style
 * follows the second item's mode. Three-item rows become a horizontal strip of centred text cells,
 * each with a check mark when its checkstatus is "Y". Afterwards the no-data panel follows whether
 * detailContainer has children, and onFailure always shows the panel.
 */
package wa.android.ordersandproducts.activity;

import java.util.Iterator;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import nc.vo.wa.component.customer.CustomerDetail;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.framework.network.response.ComponentResponse;
import wa.android.common.activity.BaseActivity;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemView.DetailItemStyle;
import wa.android.u8.orderandproduct.R;

class CustomerDetailResponseListener implements BaseActivity.OnResponseListener {
	/**
	 * Owning activity; the listener reads and writes its fields (progressDialog, companyName,
	 * itemHeight, detailContainer) directly instead of returning anything.
	 */
	final CustomerDetailActivity activity;

	CustomerDetailResponseListener(CustomerDetailActivity activity){
		this.activity = activity;
	}
	
	// 渲染顾客的详情信息
	@Override
	public void onSuccess(ComponentResponse response) {
		WAComponentInstancesVO componentInstancesVO = response.getComponentInstances();
		// Dismissed before any parsing, so the dialog closes even when the response yields nothing
		// to render.
		activity.progressDialog.dismiss();
		if (componentInstancesVO == null) {
			activity.toastMsg("error getcustomerDetail response");
		} else {
			List<WAComponentInstanceVO> waciList = componentInstancesVO
					.getWaci();
			// The component id is matched case-insensitively, and instances of any other component
			// are ignored.
			for (final WAComponentInstanceVO instance : waciList) {
				if (instance != null
						&& "WA00013".equalsIgnoreCase(instance
								.getComponentid())) {
					List<Action> actinfolist = instance.getActions()
							.getActions();
					for (Action action : actinfolist) {
						if (action != null) {
							// 判断resultTags标签中flag对应的值，如果是0能正常请求到数据
							ResResultVO resResultVO = action.getResresulttags();
							// An action without result tags is reported and skipped, so later
							// actions in the same instance can still render.
							if (resResultVO == null) {
								activity.toastMsg("error getcustomerDetail response");
								continue;
							}
							int flag = resResultVO.getFlag();
							String desc = resResultVO.getDesc();

							// Only flag 0 builds views; any other flag goes straight to the
							// description check after the switch.
							switch (flag) {
							case 0: {
								ServiceCodeRes serviceCodeRes;
								List<ServiceCodeRes> serviceCodeReslist = resResultVO
										.getServcieCodesRes().getScres();

								for (Iterator<ServiceCodeRes> iterScodeRes = serviceCodeReslist
										.iterator(); iterScodeRes.hasNext();) {

									serviceCodeRes = iterScodeRes.next();
									// An entry with no resdata is reported and skipped, and the
									// remaining entries are still processed.
									if (serviceCodeRes.getResdata() == null) {
										activity.toastMsg("error getcustomerDetail response");
										continue;
									}
									List list = serviceCodeRes.getResdata()
											.getList();
									Iterator iter = list.iterator();
									while (iter.hasNext()) {
										Object o = iter.next();
										// Only CustomerDetail entries are rendered; other objects
										// in the result list are passed over.
										if (o != null
												&& o instanceof CustomerDetail) {
											for (final Object group : ((CustomerDetail) o)
													.getGroup()) {
												// The title is written once per group, so the header
												// ends up with the title of the last CustomerDetail
												// that has at least one group.
												activity.companyName = ((CustomerDetail) o).getTitle();
												((TextView)activity.findViewById(R.id.companyName_textView)).setText(activity.companyName);
												if (group != null
														&& group instanceof WAGroup) {
													// One DetailGroupView per WAGroup; rows are appended
													// first and the finished group is added to
													// detailContainer after its last row.
													DetailGroupView detailGroupView = new DetailGroupView(activity);
													for (final Object rowObject : ((WAGroup) group)
															.getRow()) {
														if (rowObject != null
																&& rowObject instanceof RowVO) {
															RowVO row = (RowVO) rowObject;
															DetailItemView detailItemView = null;
															// Two-item row: item 0 supplies the label and item 1
															// the value, using the first string of each value
															// list. Item 1's mode picks the style, e.g. mode
															// "cellphone" gives NAME_C_VALUE_ICON_MOBILE.
															if (row.getItem().size() == 2) {
																String itemmode = row.getItem().get(1).getMode();
																DetailItemStyle moduleType = null;
																if (itemmode
																		.equals("text")) {
																	moduleType = DetailItemStyle.NAME_C_VALUE;
																} else if (itemmode
																		.equals("telphone")) {
																	moduleType = DetailItemStyle.NAME_C_VALUE_ICON_TEL;
																} else if (itemmode
																		.equals("cellphone")) {
																	moduleType = DetailItemStyle.NAME_C_VALUE_ICON_MOBILE;
																} else if (itemmode
																		.equals("email")) {
																	moduleType = DetailItemStyle.NAME_C_VALUE_ICON_MAIL;
																} else if (itemmode
																		.equals("location")) {
																	moduleType = DetailItemStyle.LOCATION;
																} else if (itemmode
																		.equals("textarea")) {																
																	// A "textarea" row bypasses the shared constructor.
																	// Label and value are joined as "label:value" in a
																	// single LONGTEXT view and added at once, and
																	// continue skips the addRow below.
																	detailItemView = new DetailItemView(activity, DetailItemStyle.LONGTEXT);
																	detailItemView.setValue(row.getItem().get(0).getValue().get(0)+":"+row.getItem().get(1).getValue().get(0));
																	detailGroupView.addRow(detailItemView);
																	continue;
																} else {
																	// An unknown mode produces a toast naming the mode,
																	// and only that row is dropped; the rest of the
																	// group still renders.
																	activity.toastMsg(itemmode+"\u662f\u672a\u77e5\u7684item\u6570\u636e\u683c\u5f0f");
																	continue;
																}
																detailItemView = new DetailItemView(
																		activity,
																		moduleType,
																		row.getItem()
																				.get(0)
																				.getValue()
																				.get(0),
																		row.getItem()
																				.get(1)
																				.getValue()
																				.get(0));
															} else if (row.getItem().size() == 3) {
																// Three-item row: each item becomes an equally
																// weighted TextView inside a centred horizontal
																// LinearLayout, which is then wrapped in a
																// DetailItemView.
																LinearLayout linearLayout = new LinearLayout(
																		activity);
																linearLayout.setOrientation(LinearLayout.HORIZONTAL);
																linearLayout.setLayoutParams(new TableLayout.LayoutParams(
																		LayoutParams.FILL_PARENT,
																		LayoutParams.FILL_PARENT));
																linearLayout.setGravity(Gravity.CENTER);
																
																Drawable checkMark = activity.getResources().getDrawable(R.drawable.checkmark);
																// A display width of 640 pixels or more switches to
																// larger sizing: itemHeight becomes 88 and the check
																// mark is 50x50. Otherwise the mark is 30x30 and
																// itemHeight keeps its current value. Because
																// itemHeight is an activity field, 88 also carries
																// over to later rows.
																if(((WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()>=640){
																	activity.itemHeight = 88;
																	// Explicit bounds are needed because
																	// setCompoundDrawables draws the drawable at the
																	// bounds it already has.
																	checkMark.setBounds(0, 0, 50, 50);
																}else{
																    checkMark.setBounds(0, 0, 30, 30);
																}

																
																for (Object item : row
																		.getItem()) {
																	
																	if (item != null
																			&& item instanceof ItemVO) {
																		ItemVO itemVO = (ItemVO) item;
														
																		TextView text = new TextView(
																				activity);
																		// A weight of 1 on every cell splits the row width
																		// equally, a third each for three cells.
																		LayoutParams layoutParams = new TableLayout.LayoutParams(
																				LayoutParams.FILL_PARENT,
																				LayoutParams.WRAP_CONTENT,
																				1);
																		text.setLayoutParams(layoutParams);																	
																		text.setHeight(activity.itemHeight);
																		text.setGravity(Gravity.CENTER);	
																		text.setText(itemVO.getValue().get(0));
																		// "Y" puts the check mark to the right of the text;
																		// all cells in this row share the same Drawable
																		// instance.
																		if(itemVO.getCheckstatus().equals("Y")){
																			text.setCompoundDrawables(null, null, checkMark, null);
																		}
																		linearLayout
																				.addView(text);
																	}
																}
																detailItemView = new DetailItemView(activity, linearLayout);
															} else {
																// Rows with any other item count show a toast and
																// are skipped.
																Toast.makeText(
																				activity.getApplicationContext(),
																				"\u63a7\u4ef6\u683c\u5f0f\u4e0d\u5141\u8bb8\uff0c\u6bcf\u4e2aitem\u53ea\u80fd\u6709\u4e24\u7ec4\u6216\u8005\u4e09\u7ec4\u6570\u636e",
																				Toast.LENGTH_SHORT)
																		.show();
																continue;																
															}
															// Reached only by two-item rows with a known
															// non-textarea mode and by three-item rows.
															detailGroupView.addRow(detailItemView);
														}
													}
													activity.detailContainer.addGroup(detailGroupView);
												}
											}
										}
									}

								}
								break;
							}
							default:
								break;
							}
							// Checked after every action that has result tags, whatever its flag;
							// a blank description produces a toast.
							if ("".equalsIgnoreCase(desc.trim())) {
								activity.toastMsg("unknown error happend when getcustomerlist");
							}
						}
					}
				}
			}
		}
		
		// Reload happens only when something was rendered and the launching intent's flags equal
		// exactly 1.
		if(activity.detailContainer.getChildCount()!=0&&activity.getIntent().getFlags()==1)
		{
			activity.reload();
		}
		// Panel visibility follows detailContainer's child count after parsing, so a response that
		// added no groups shows the no-data panel.
		if(activity.detailContainer.getChildCount()==0)
		{
			activity.findViewById(R.id.nodataPanel).setVisibility(View.VISIBLE);
		}
		else
		{
			activity.findViewById(R.id.nodataPanel).setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		// On failure the dialog closes and the no-data panel is shown; detailContainer is left
		// untouched.
		activity.progressDialog.dismiss();
		activity.findViewById(R.id.nodataPanel).setVisibility(View.VISIBLE);
	}
}
