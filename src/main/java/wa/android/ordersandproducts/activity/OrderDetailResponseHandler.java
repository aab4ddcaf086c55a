/*
 * Handles the reply to the order detail request, which can carry several results at once. For
 * component WA00016 it turns the detail action into the activity's order code, row count and one
 * row list per group. It turns the attachment-list action into the attachments list and count,
 * then calls bindDetail. For component WASAORDER it reads an authorization id from the modify-auth
 * action. Both outcomes dismiss the progress dialog first.
 */
package wa.android.ordersandproducts.activity;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.common.DataValue;
import nc.vo.wa.component.order.OrderDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.framework.network.response.ComponentResponse;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;

class OrderDetailResponseHandler implements BaseActivity.OnResponseListener{
	final OrderDetailActivity activity;
	
	OrderDetailResponseHandler(final OrderDetailActivity activity){
		this.activity=activity;
	}


	@Override
	public void onSuccess(ComponentResponse response) {
		activity.progressDialog.dismiss();
		final WAComponentInstancesVO inInstancesVO = response.getComponentInstances();
		if(inInstancesVO == null){
			App.log('e',OrdersListActivity.class, "componentinstancesVO in resResultVO is null ! ");
			return;
		}		
		for (WAComponentInstanceVO instanceVO : inInstancesVO.getWaci()) {
			if(instanceVO != null && "WA00016".equals(instanceVO.getComponentid())){//orderDetail
				for (Action action : instanceVO.getActions().getActions()) {
						// Actions are told apart by their type from ApiMethodNames, so detail and
						// attachment results may come in either order within one instance.
						if(action!=null && ApiMethodNames.orderDetailMethod.equals(action.getActiontype())){
						final ResResultVO resResultVO = action.getResresulttags();
						if(resResultVO == null){
							App.log('e',OrdersListActivity.class, "resResultVO is null ! ");
							continue;
						}						
						final int flag = resResultVO.getFlag();
						final String desc = resResultVO.getDesc();
						switch(flag){
							case 0:
								for(final ServiceCodeRes serviceCodeRes: resResultVO.getServcieCodesRes().getScres()){
									for(final Object obj:serviceCodeRes.getResdata().getList()){
										if(obj!=null&&(obj instanceof OrderDetailVO)){
											activity.orderCode=((OrderDetailVO)obj).getOrdercode();
											activity.orderRowCount=((OrderDetailVO)obj).getLinenum();
											for(WAGroup group:((OrderDetailVO)obj).getContentlist()){
												if(group!=null&&group.getRow()!=null){
													ArrayList<RowVO> rowList=(ArrayList<RowVO>)group.getRow();
													List<OPListItemViewData> orderDetailList=new ArrayList<OPListItemViewData>();
													for(RowVO rowVO:rowList){
														OPListItemViewData item=new  OPListItemViewData();
														// Each row is read as a pair: item 0 gives the label
														// and item 1 the value, each from the first entry of
														// its value list. A row therefore needs at least two
														// items with non-empty value lists.
														String label=rowVO.getItem().get(0).getValue().get(0);
														String value=rowVO.getItem().get(1).getValue().get(0);
														String valueMode=rowVO.getItem().get(1).getMode();
														item.setLabelAndValue(label, value);
														// The value's mode is kept as extra; rows whose mode
														// is refer are enabled and carry the referenced id
														// as subtitle and its type as detail.
														item.setExtra(valueMode);
														if(rowVO.getItem().get(1).getMode().equals("refer")){
															item.setEnabled(true);
															item.setSubtitle(rowVO.getItem().get(1).getReferid());
															item.setDetail(rowVO.getItem().get(1).getRefertype());
														}
														orderDetailList.add(item);
														}
													// Each group with rows becomes one list, so
													// detailGroups follows group order and skips null or
													// row-less groups.
													activity.detailGroups.add(orderDetailList);
												}
											}
										}
									}
								}
								// Unlike the attachment branch, this branch does not clear
								// detailGroups first, so a repeated reply appends the groups
								// again.
								break;
							default:
								break;
						}
						// A blank description only logs a warning; desc must be non-null for trim
						// to run.
						if("".equalsIgnoreCase(desc.trim())){
							App.log('w',OrderDetailActivity.class, "unknown error happend when getOrderDetail");
						}
					}else if(action != null && ApiMethodNames.orderAttachmentListMethod.equals(action.getActiontype()) ){ //orderAttachment
						final ResResultVO resResultVO = action.getResresulttags();
						if(resResultVO == null){
							App.log('e',OrdersListActivity.class, "resResultVO is null ! ");
							continue;
						}
						// The list is cleared before the flag is checked, so a non-zero flag
						// leaves no attachments.
						activity.attachments.clear();
						final int flag = resResultVO.getFlag();
						@SuppressWarnings("unused")
						String desc = resResultVO.getDesc();
						switch(flag){
							case 0:
								for(ServiceCodeRes serviceCodeRes: resResultVO.getServcieCodesRes().getScres()){
									for(Object obj: serviceCodeRes.getResdata().getList()){
										if(obj != null && (obj instanceof AttachmentListVO) && (((AttachmentListVO)obj).getAttachmentlist() != null)){
											for(AttachmentVO att: ((AttachmentListVO)obj).getAttachmentlist()){
												OPListItemViewData attachment = new OPListItemViewData();
												attachment.setAllTexts(att.getFilename(),
														att.getFilesize(),att.getFiletype(),att.getDownflag(),att.getFileid());
												activity.attachments.add(attachment);
											}
											// The count is reset after each list object to the
											// running total. For example, lists of 3 and 2
											// attachments give 3, then 5.
											activity.attachmentCount = activity.attachments.size();
										}											
									}									
								}
								break;
							default:
								break;
						}
			}					
				}		
				// bindDetail runs once per WA00016 instance after all its actions, even when none
				// of them parsed.
				activity.bindDetail();
			}else if(instanceVO != null && "WASAORDER".equals(instanceVO.getComponentid())){
				for (Action action : instanceVO.getActions().getActions()) {
					if(action != null&& ApiMethodNames.modifyAuthIdMethod.equals(action.getActiontype())){
						final ResResultVO resResultVO = action.getResresulttags();
						if(resResultVO==null){
							continue;
						}else{
							final int flag = resResultVO.getFlag();
							@SuppressWarnings("unused")
							String desc = resResultVO.getDesc();
							
							DataValue authValue = null;
							// Any non-zero flag leaves activity.authId unchanged.
							switch(flag){
								case 0:	// success
									// On success the result object is cast to DataValue, and its
									// value becomes authId.
									authValue = (DataValue) resResultVO.getResultObject();
									activity.authId = authValue.getValue();
									break;
								default:
									//fail
									break;
							}	
						}							
					}
				}
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		// Failure only logs and closes the dialog; the activity's detail data is left as it was.
		App.log('d',OrderDetailActivity.class, "OrderDetailActivity fail responsed");
		activity.progressDialog.dismiss();
	}

}
