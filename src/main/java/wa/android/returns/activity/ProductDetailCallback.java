/*
 * Parses the response to ReturnsProDetailActivity's request, which can carry two actions under the
 * WASADISPATCHRETURNVIEW component. The product detail action turns each group of rows into a list
 * of OPListItemViewData in activity.groups. The attachment list action appends entries to
 * activity.items and keeps attachmentCount at that list's size. After walking all actions of a
 * matching instance, renderDetail runs once so both results are in place before drawing. Only
 * results with flag 0 are read.
 */
package wa.android.returns.activity;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.dispatch.DispatchProductDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.android.common.activity.BaseActivity;
import wa.android.common.conponets.attachment.AttachmentDetailActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.App;
import wa.android.config.ApiMethodNames;
import wa.framework.network.response.ComponentResponse;

class ProductDetailCallback implements BaseActivity.OnResponseListener {
	final ReturnsProDetailActivity activity;
	
	ProductDetailCallback(ReturnsProDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(ComponentResponse response) {
		// The dialog is closed first, so it goes away even when the body holds nothing usable.
		activity.progressDialog.dismiss();
		WAComponentInstancesVO componentinstancesVO = response.getComponentInstances();
		if (componentinstancesVO == null) {
			App.log('e', ReturnsProDetailActivity.class,
					"componentinstancesVO in resResultVO is null ! ");
		} else {
			for (WAComponentInstanceVO instance : componentinstancesVO.getWaci()) {
				// Instances of any other component are skipped, and renderDetail runs only for
				// matching ones.
				if (instance != null && "WASADISPATCHRETURNVIEW".equals(instance.getComponentid())) {
					for (Action action : instance.getActions().getActions()) {
						if (action != null && ApiMethodNames.dispatchReturnProductDetailMethod.equals(action.getActiontype())) {
							ResResultVO resResultVO = action.getResresulttags();
							if (resResultVO == null) {
								App.log('e', ReturnsProDetailActivity.class,"resResultVO is null ! ");
							} else {
								int flag = resResultVO.getFlag();
								String desc = resResultVO.getDesc();
								// Only flag 0 is parsed. Any other flag goes straight
								// to the desc check.
								switch (flag) {
								case 0:
									// Each service result carries a list of untyped objects. Only
									// DispatchProductDetailVO entries are treated as detail data;
									// anything else is ignored.
									List<ServiceCodeRes> serviceCodeResList = resResultVO.getServcieCodesRes().getScres();
									for (ServiceCodeRes serviceCodeRes : serviceCodeResList) {
										List<Object> datalist = serviceCodeRes.getResdata().getList();
										for (Object data : datalist) {
											if (data != null && data instanceof DispatchProductDetailVO) {
												List<WAGroup> contentlist = ((DispatchProductDetailVO) data).getContentlist();
												List<RowVO> rowvos;
												// Each WAGroup with rows becomes one list in
												// activity.groups, in server order. A group whose
												// rows are null adds nothing, so groups can end up
												// shorter than contentlist.
												for (WAGroup contentitem : contentlist) {
													rowvos = contentitem.getRow();
													if (rowvos != null) {
														List<OPListItemViewData> rows = new ArrayList<OPListItemViewData>();
														String groupName = contentitem.getGroupname();
														for (RowVO item : rowvos) {
															OPListItemViewData orderData = new OPListItemViewData();
															// Every row stores its style as extra and the group
															// name as subtitle, whatever the style.
															String style = item.getStyle();
															orderData.setExtra(style);
															orderData.setSubtitle(groupName);
															// For the two styles in lineTypeCodes, item 0 gives
															// the label and item 1 the value, each taken as the
															// first string of its value list. For example, items
															// [["Qty"],["5"]] give label Qty and value 5. Such a
															// row needs at least two items with non-empty
															// values. Rows of any other style are still added,
															// without a label or value.
															if (ReturnsProDetailActivity.lineTypeCodes[0].equals(style)) {
																List<ItemVO> itemvos = item.getItem();
																String label = itemvos.get(0).getValue().get(0);
																String value = itemvos.get(1).getValue().get(0);
																orderData.setLabelAndValue(label, value);
																
															} else if (ReturnsProDetailActivity.lineTypeCodes[1].equals(style)) {
																List<ItemVO> itemvos = item.getItem();
																String label = itemvos.get(0).getValue().get(0);
																String value = itemvos.get(1).getValue().get(0);
																orderData.setLabelAndValue(label, value);
															}
															rows.add(orderData);
														}
														activity.groups.add(rows);
													}
												}
											}
										}
									}
									break;
								}
								// An empty description is logged as a warning whatever the flag,
								// including after a flag 0 result has been parsed.
								if ("".equalsIgnoreCase(desc.trim())) {
									App.log('w', ReturnsProDetailActivity.class,"unknown error happend when getOrderProductDetail");
								}
							}
						}
						//处理附件列表
						if (action != null
								&& ApiMethodNames.dispatchReturnProductAttachmentListMethod.equals(action.getActiontype())){
							// The attachment list is a separate action in the same instance; it is
							// recognised by its own action type and parsed independently of the
							// detail branch.
							ResResultVO resResultVO = action.getResresulttags();
							if (resResultVO == null) {
								App.log('e', AttachmentDetailActivity.class, "resResultVO is null ! ");
							} else {
								int flag = resResultVO.getFlag();
								String desc = resResultVO.getDesc();
								switch (flag) {
								case 0:
									List<ServiceCodeRes> serviceCodeResList = resResultVO
											.getServcieCodesRes().getScres();
									for (ServiceCodeRes serviceCodeRes : serviceCodeResList) {
										List<Object> datalist = serviceCodeRes
												.getResdata().getList();
										for (Object data : datalist) {
											// Only AttachmentListVO entries with a non-null list
											// are read. Each attachment becomes one item carrying
											// file name, size, type, download flag and file id, in
											// that order.
											if (data instanceof AttachmentListVO&& ((AttachmentListVO) data).getAttachmentlist() !=null)
											{
												for (AttachmentVO attachment : ((AttachmentListVO) data)
														.getAttachmentlist()) {
													OPListItemViewData content =new OPListItemViewData();
													content.setAllTexts(
															attachment.getFilename(), attachment.getFilesize(),
															attachment.getFiletype(), attachment.getDownflag(), attachment.getFileid());
													activity.items.add(content);
												}
												// attachmentCount is taken from the whole items list
												// after each attachment list is appended, so two
												// lists of 3 and 2 entries leave it at 5.
												activity.attachmentCount = activity.items.size();
											}
										}
									}
									break;
								}
								if ("".equalsIgnoreCase(desc.trim())) {
									App.log('w', ReturnsProDetailActivity.class,"unknown error happend when getOrderAttachentList");
								}
							}
						}
					}
					// Renders once per instance, after both the detail and the attachment list
					// are read, so the attachment row counts them.
					activity.renderDetail();
				}
			}
		}
	}
	@Override
	public void onFailure(ComponentResponse response) {
		// Failure only logs and closes the dialog; nothing is rendered.
		App.log('d', ReturnsProDetailActivity.class, "ProductsDetailActivity fail responsed");
		activity.progressDialog.dismiss();
	}
}
