/*
 * Handles the server reply for an order product detail screen under component WA00016. The detail
 * action turns each group of rows into one section of label/value items appended to
 * activity.sections. The attachment-list action appends each attachment to activity.items and
 * updates attachmentCount. Once all actions of the component are read, buildDetailRows builds the
 * screen from both results; the progress dialog is closed first, on success and on failure.
 */
package wa.android.ordersandproducts.activity;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.order.OrderProductDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.framework.network.response.ComponentResponse;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.conponets.attachment.AttachmentDetailActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;

class ProductsDetailCallback implements BaseActivity.OnResponseListener{
	final ProductsDetailActivity activity;
	ProductsDetailCallback(ProductsDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		activity.progressDialog.dismiss();
		WAComponentInstancesVO compInstancesVO = response.getComponentInstances();
		if(null == compInstancesVO){
			App.log('e', ProductsDetailActivity.class, "componentinstancesVO in resResultVO is null ! ");
		} else {
			ArrayList<WAComponentInstanceVO> waComponentInstanceVOs = compInstancesVO.getWaci();
			// Only the WA00016 instance is processed; other components are ignored, and
			// buildDetailRows is not called for them.
			for (WAComponentInstanceVO waComponentInstanceVO : waComponentInstanceVOs){
				if(null != waComponentInstanceVO && "WA00016".equals(waComponentInstanceVO.getComponentid())){
				     ArrayList<Action> actions = waComponentInstanceVO.getActions().getActions();
				     for ( Action action : actions ){
					     if ( null != action && ApiMethodNames.orderProductDetailMethod.equals(action.getActiontype())){

						     ResResultVO resResultVO = action.getResresulttags();
						     if(null==resResultVO){
							     App.log('e', ProductsDetailActivity.class, "resResultVO is null ! ");
						     } else {
							     // Only flag 0 reads data; for any flag the empty-description
							     // check below still runs and only logs.
							     int flag = resResultVO.getFlag();
							     String desc = resResultVO.getDesc();
						    switch (flag)
				      {
				       
				       case 0:
					// success
					
					ArrayList<ServiceCodeRes> serviceCodeResList = resResultVO.getServcieCodesRes().getScres();
					for (ServiceCodeRes serviceCodeRes : serviceCodeResList){
						ResDataVO resDataVO = serviceCodeRes.getResdata();
						ArrayList<Object> dataList = resDataVO.getList();
						for (Object data : dataList){
							if(null==data){

						}else if(data instanceof OrderProductDetailVO){

							OrderProductDetailVO orderProductDetailVO = (OrderProductDetailVO) data;
							ArrayList<WAGroup> waGroup = orderProductDetailVO.getContentlist();
							OPListItemViewData itemViewData = null;
							List<OPListItemViewData> rows = null;
							List<RowVO> row = null;
							RowVO rowItem = null;
							List<ItemVO> itemsInRow = null;


							String categoryName = null;
						
							// Each group that has rows becomes one section, and groups with null
							// rows add nothing, so there can be fewer sections than groups.
							for ( WAGroup group : waGroup ) {

								if (group.getRow() != null) {
									rows = new ArrayList<OPListItemViewData>();
									categoryName = group.getGroupname();
									row = group.getRow();
									for (int j = 0; j < row.size(); j++) {
											rowItem = row.get(j);
											// Every row gets its style as extra and its group name
											// as subtitle; for example, a group "Price" with two
											// rows yields one section of two items, both with
											// subtitle "Price".
											itemViewData = new OPListItemViewData();
											String type = rowItem.getStyle();
											itemViewData.setExtra(type);
											itemViewData.setSubtitle(categoryName);
											// For either known style, the label is the first value
											// of the row's first item and the value is the first
											// value of its second item; rows of other styles are
											// still added, with no label or value set.
											if(ProductsDetailActivity.viewTypes[0].equals(type)){
												itemsInRow = rowItem.getItem();
												itemViewData.setLabelAndValue(	itemsInRow.get(0).getValue().get(0),
														itemsInRow.get(1).getValue().get(0));
											}else if(ProductsDetailActivity.viewTypes[1].equals(type)){
												itemsInRow = rowItem.getItem();
												itemViewData.setLabelAndValue(	itemsInRow.get(0).getValue().get(0),
														itemsInRow.get(1).getValue().get(0));
											}

											rows.add(itemViewData);
									}

									activity.sections.add(rows);
								}
							}
						}
					}
				}
				       break;
				
				      default:
					       break;
				      }
					
				      if ("".equalsIgnoreCase(desc.trim()))
				      {
				       App.log('w', ProductsDetailActivity.class, "unknown error happend when getOrderProductDetail");
				      }		
				     }
						     // Once a detail action is handled, continue moves to the next action,
						     // so the attachment check below is not made for it.
						     continue;
			    }			   
			 
			     if ( null != action && ApiMethodNames.orderProductAttachmentListMethod.equals(action.getActiontype())){
				     ResResultVO resResultVO = action.getResresulttags();
			     if(null==resResultVO){
				     App.log('e', AttachmentDetailActivity.class, "resResultVO is null ! ");
				     
			     } else {
				     int flag = resResultVO.getFlag();
				     String desc = resResultVO.getDesc();
				     switch (flag) {
				      case 0:
					       // success
					       
					       ArrayList<ServiceCodeRes> serviceCodeResList = resResultVO.getServcieCodesRes().getScres();
					       OPListItemViewData item = null;
					       for (ServiceCodeRes serviceCodeRes : serviceCodeResList){
						       ResDataVO resDataVO = serviceCodeRes.getResdata();
						       ArrayList<Object> dataList = resDataVO.getList();
						       for (Object data : dataList){
							       
						      if(null==data){

						       }else if(data instanceof AttachmentListVO){

							       //attachment list
							       
							       AttachmentListVO attachmentList = (AttachmentListVO) data;
							       // An attachment list object with no attachments is skipped.
							       if(attachmentList.getAttachmentlist() == null) continue;
							       for(AttachmentVO attachment : attachmentList.getAttachmentlist()){
							      	item = new OPListItemViewData();

								      item.setAllTexts(attachment.getFilename(), attachment.getFilesize(), attachment.getFiletype(), attachment.getDownflag(), attachment
										      .getFileid());
									      
								       activity.items.add(item);
							      }
								       // attachmentCount is the running size of activity.items,
								       // including items already there; for example, lists of 3
								       // and then 2 attachments leave it at 5.
								       activity.attachmentCount = activity.items.size();

						   }
					  }
				}
					 break;
			     default:

				     break;
				 }
				 if ("".equalsIgnoreCase(desc.trim())){
					 App.log('w', ProductsDetailActivity.class, "unknown error happend when getOrderAttachentList");
				     }
			     
				}	
			     
			}
				     }
				     
					// Called once per WA00016 instance, after all its actions, so sections and
					// attachmentCount are both filled first.
					activity.buildDetailRows();
				}
				
			}
		}
	}

	/**
	 * Failure only logs and closes the dialog; sections and items are left as they were.
	 */
	@Override
	public void onFailure(ComponentResponse response) {
		
		App.log('d', ProductsDetailActivity.class, "ProductsDetailActivity fail responsed");
		/* remove progress */
		activity.progressDialog.dismiss();
	}

}
