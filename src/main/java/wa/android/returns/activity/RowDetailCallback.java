/*
 * Reads the order detail response for ReturnsRowActivity. Within WASADISPATCHRETURNVIEW instances
 * it finds the detail action and, when the flag is 0, copies the order id, line count and product
 * rows of each DispatchDetailVO into the activity, then calls showRows. Results with other flags
 * draw nothing.
 */
package wa.android.returns.activity;

import java.util.List;

import nc.vo.wa.component.dispatch.DispatchDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.App;
import wa.android.config.ApiMethodNames;
import wa.framework.network.response.ComponentResponse;

class RowDetailCallback implements BaseActivity.OnResponseListener {
	final ReturnsRowActivity activity;
	
	RowDetailCallback(ReturnsRowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ComponentResponse response) {
		// The dialog is closed first, so it goes away whatever the body contains.
		activity.progressDialog.dismiss();
		WAComponentInstancesVO componentinstancesVO = response.getComponentInstances();
		if (componentinstancesVO == null) {
			App.log('e', ReturnsDetailActivity.class,
					"componentinstancesVO in resResultVO is null ! ");
		} else {
			for (WAComponentInstanceVO instance : componentinstancesVO.getWaci()) {
				if (instance != null && "WASADISPATCHRETURNVIEW".equals(instance.getComponentid())) {
					for (Action action : instance.getActions().getActions()) {
						if (action != null && 
								ApiMethodNames.dispatchReturnDetailMethod.equals(action.getActiontype())){
								ResResultVO resResultVO = action.getResresulttags();
							if (resResultVO == null) {
								App.log('e', ReturnsDetailActivity.class,"resResultVO is null ! ");
							} else {
								int flag = resResultVO.getFlag();
								String desc = resResultVO.getDesc();
								switch (flag) {
								case 0:
									List<ServiceCodeRes> serviceCodeResList = resResultVO.getServcieCodesRes().getScres();
									for (ServiceCodeRes serviceCodeRes : serviceCodeResList) {
										List<Object> datalist = serviceCodeRes.getResdata().getList();
										for (Object data : datalist) {
											if (data != null && data instanceof DispatchDetailVO) {
												// The response's dispatch id and line count replace
												// the values taken from the intent, so later taps
												// and the over-50 tip use the server's data.
												activity.orderId = ((DispatchDetailVO) data).getDispatchid();
												activity.lineNum = ((DispatchDetailVO) data).getLinenum();
												List<RowVO> rowvos = ((DispatchDetailVO) data).getDispatchproductinfo();
												// Rows are read only when the line count is above
												// zero, so "0" skips them even if rows were sent. A
												// non-numeric count throws before any row is read.
												if (rowvos!=null && Integer.valueOf(activity.lineNum)>0) {
													OPListItemViewData orderData ;
													for(RowVO row : rowvos){
														orderData = new OPListItemViewData();
														orderData.setExtra(row.getId());
														// Each row needs at least three items: item 0 is the
														// label, item 1 the value and item 2 the subtitle,
														// each the first string of its value list. For
														// example, items [["A01"],["Widget"],["10"]] give
														// label A01, value Widget and subtitle 10. The row
														// id goes to extra for RowItemClickListener.
														orderData.setLabel(row.getItem().get(0).getValue().get(0));
														orderData.setValue(row.getItem().get(1).getValue().get(0));
														orderData.setSubtitle(row.getItem().get(2).getValue().get(0));
														activity.items.add(orderData);
														}
												}
											}
										}
									}
									// showRows runs once per flag-0 detail action, after every
									// service result has been read; for any other flag it is not
									// called.
									activity.showRows();
									break;
								}
								// An empty description is logged as a warning regardless of the
								// flag.
								if ("".equalsIgnoreCase(desc.trim())) {
									App.log('w', ReturnsRowActivity.class,"unknown error happend when getOrderDetail");
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		// On failure the dialog closes and no rows are shown.
		activity.progressDialog.dismiss();
		App.log('d', ReturnsRowActivity.class, "OrderDetailActivity fail responsed");
	}

}
