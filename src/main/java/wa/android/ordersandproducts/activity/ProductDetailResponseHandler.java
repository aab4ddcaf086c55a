/*
 * Parses a product detail response into the fields of the owning ProductContentActivity. For
 * component "WA00015" it handles three action types. The detail action fills detailGroups and
 * summaryGroups from the first two ProductDetail entries. The picture action saves non-blank
 * attachment content through AttachmentSaver. The attachment list action appends one item per
 * Attach to activity.items. refreshView runs once after all actions of the instance, and only if a
 * detail action returned flag 0. ProductTabSelectListener later renders detailGroups or
 * summaryGroups from what this handler stored.
 */
package wa.android.ordersandproducts.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nc.vo.wa.component.common.AttachmentDetailVO;
import nc.vo.wa.component.product.Attach;
import nc.vo.wa.component.product.AttachStructList;
import nc.vo.wa.component.product.ProductDetail;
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
import wa.android.common.util.AttachmentSaver;
import wa.android.common.App;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;

class ProductDetailResponseHandler implements BaseActivity.OnResponseListener {
	/**
	 * Owning activity; parsed data is written straight into its fields.
	 */
	final ProductContentActivity activity;

	ProductDetailResponseHandler(ProductContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		// Closed first, so the dialog goes away on every success path, including an empty
		// response.
		activity.progressDialog.dismiss();
		WAComponentInstancesVO componentInstancesVO = response
				.getComponentInstances();
		if (componentInstancesVO == null) {
			// A null instance list is only logged; nothing is built or refreshed.
			App.log('e', ProductContentActivity.class,"componentinstancesVO in resResultVO is null ! ");
		} else {
			List<WAComponentInstanceVO> waciList = componentInstancesVO
					.getWaci();
			for (final WAComponentInstanceVO instance : waciList) {

				if (instance != null
						&& "WA00015".equals(instance
								.getComponentid())) {
					List<Action> actinfolist = instance.getActions()
							.getActions();
					// Set to 1 when a detail action succeeds, then checked after all actions so
					// the view refreshes once.
					int state = 0;
					for (Action action : actinfolist) {
						ResResultVO resResultVO;
						// The three action-type checks are separate ifs, so each action is tested
						// against all of them. A continue on missing tags skips the remaining
						// checks for that action.
						if (action != null
								&& ApiMethodNames.productDetailMethod
										.equals(action.getActiontype())) {
							resResultVO = action.getResresulttags();
							if (resResultVO == null) {
								App.log('e', ProductContentActivity.class, "resResultVO is null ! ");
								continue;
							}
							int flag = resResultVO.getFlag();
							String desc = resResultVO.getDesc();

							switch (flag) {
							case 0: {
								ServiceCodeRes serviceCodeRes;

								List<ServiceCodeRes> serviceCodeReslist = resResultVO
										.getServcieCodesRes().getScres();

								for (Iterator<ServiceCodeRes> iterScodeRes = serviceCodeReslist
										.iterator(); iterScodeRes.hasNext();) {
									serviceCodeRes = iterScodeRes.next();

									// Only the first two ProductDetail entries are read. The first
									// feeds detailGroups and firstTag; the second feeds
									// summaryGroups and secondTag.
									List<ProductDetail> list = serviceCodeRes.getResdata().getList();
									if(list.size()>0){
										ProductDetail detail = list.get(0);
										if(detail!=null){
										activity.firstTag = detail.getName();
										// Each WAGroup becomes one list of rows in detailGroups,
										// and every row carries the group name as its subtitle and
										// the row style as its extra.
										for (final WAGroup group : detail.getContentlist()) {											
											List groupItems = new ArrayList();
											String groupname = group.getGroupname();	
											for (RowVO obj : group.getRow()) {
												OPListItemViewData itemData = new OPListItemViewData();
												String style = obj.getStyle();
												itemData.setExtra(style);
												itemData.setSubtitle(groupname);
												// For listTypes[0], the label comes from item 0 and
												// the value from item 1, using the first string of
												// each. For listTypes[1], item 0's checkstatus
												// stands in for the value. Any other style leaves an
												// item with only extra and subtitle set.
												if(ProductContentActivity.listTypes[0].equals(style)){
													List<ItemVO> items = obj.getItem();
													String name = items.get(0).getValue().get(0);
													String value = items.get(1).getValue().get(0);											
													itemData.setLabelAndValue(name, value);
												}else if (ProductContentActivity.listTypes[1].equals(style)) {
													List<ItemVO> items = obj.getItem();
													String name = items.get(0).getValue().get(0);
													String isStar = items.get(0).getCheckstatus();												
													itemData.setLabelAndValue(name, isStar);
												}
												groupItems.add(itemData);	
											}
											activity.detailGroups.add(groupItems);	
										}
										}
										// The second detail is optional and its content list may
										// be null; both are checked before summaryGroups is built.
										ProductDetail secondDetail = list.size() > 1 ? list.get(1) : null;
										if(secondDetail!=null){
											activity.secondTag = secondDetail.getName();
											if(secondDetail.getContentlist() != null){
												for (final WAGroup group : secondDetail.getContentlist()) {											
													List groupItems = new ArrayList();
													String groupname = group.getGroupname();	
													for (RowVO obj : group.getRow()) {
														OPListItemViewData itemData = new OPListItemViewData();
														String style = obj.getStyle();
														itemData.setExtra(style);
														itemData.setSubtitle(groupname);
														if(ProductContentActivity.listTypes[0].equals(style)){
															List<ItemVO> items = obj.getItem();
															String name = items.get(0).getValue().get(0);
															String value = items.get(1).getValue().get(0);												
															itemData.setLabelAndValue(name, value);
														}
														else if (ProductContentActivity.listTypes[1].equals(style)) {
															List<ItemVO> items = obj.getItem();
															String name = items.get(0).getValue().get(0);
															String isStar = items.get(0).getCheckstatus();												
															itemData.setLabelAndValue(name, isStar);
														}
														groupItems.add(itemData);	
													}
													activity.summaryGroups.add(groupItems);	
												}
											}							
										}
									}
								}
								// 强制刷新
								state = 1;
								break;
							}

							default:
								break;
							}
							// A nonzero flag with a non-blank description shows that description
							// in a dialog. Every other case, success included, only logs a
							// warning.
							if (flag != 0&&!"".equalsIgnoreCase(desc.trim())) {
								activity.showMsgDialog(desc, true);
							} else {
								App.log('w', ProductContentActivity.class, "unknown error happend when getProductDetail");
							}
						}
						// 获取所有图片
						if (action != null
								&& ApiMethodNames.proPictureMethod
										.equals(action.getActiontype())) {
							// 判断resultTags标签中flag对应的值，如果是0能正常请求到数据
							resResultVO = action.getResresulttags();
							if (resResultVO == null) {
								App.log('e', ProductContentActivity.class, "resResultVO is null ! ");
								continue;
							}
							int flag = resResultVO.getFlag();
							String desc = resResultVO.getDesc();
							switch (flag) {
							case 0: {
								ServiceCodeRes serviceCodeRes;

								List<ServiceCodeRes> serviceCodeReslist = resResultVO
										.getServcieCodesRes().getScres();

								for (Iterator<ServiceCodeRes> iterScodeRes = serviceCodeReslist
										.iterator(); iterScodeRes.hasNext();) {

									serviceCodeRes = iterScodeRes.next();
									List list = serviceCodeRes.getResdata()
											.getList();
									for (Object obj : list) {
										if (obj != null
												&& obj instanceof AttachmentDetailVO) {
											// Each non-blank attachment content is saved with the
											// same cachePath and iconCacheKey, so several
											// attachments all target one key.
											String fileContent = ((AttachmentDetailVO) obj)
													.getAttachmentcontent();
											if (fileContent != null
													&& !fileContent.trim()
															.equals("")) {
												AttachmentSaver.saveString(
														fileContent,
														activity.cachePath,  activity.iconCacheKey);
											}
										}
									}
								}
								break;
							}
							default:
								break;
							}
							// For the picture action, a blank description logs a warning
							// regardless of flag.
							if ("".equalsIgnoreCase(desc.trim())) {
								App.log('w', ProductContentActivity.class, "unknown error happend when getProductDetail");
							}
						}
						// 获取所有附件列表
						if (action != null
								&& ApiMethodNames.proAttachmentListMethod
										.equals(action.getActiontype())) {
							resResultVO = action.getResresulttags();
							if (resResultVO == null) {
								App.log('e', ProductContentActivity.class, "resResultVO is null ! ");
								continue;
							}
							int flag = resResultVO.getFlag();
							String desc = resResultVO.getDesc();
							switch (flag) {
							case 0: {
								ServiceCodeRes serviceCodeRes;

								List<ServiceCodeRes> serviceCodeReslist = resResultVO
										.getServcieCodesRes().getScres();

								for (Iterator<ServiceCodeRes> iterScodeRes = serviceCodeReslist
										.iterator(); iterScodeRes.hasNext();) {

									serviceCodeRes = iterScodeRes.next();
									List list = serviceCodeRes.getResdata()
											.getList();

									for (Object obj : list) {
										if (obj != null

										&& obj instanceof AttachStructList) {
											// Each Attach becomes one row built from file name,
											// size, type, download flag and id. orderCount tracks
											// the total number of items collected so far.
											List<Attach> attachslist = ((AttachStructList) obj)
													.getList();
											if (attachslist != null) {
												for (Attach attach : attachslist) {
													OPListItemViewData item = new OPListItemViewData();
													item.setAllTexts(
															attach.getFillename(),
															attach.getFilesize(),
															attach.getFilletype(),
															attach.getDownflag(),
															attach.getFileid());
													activity.items.add(item);
												}
												activity.orderCount = activity.items.size();
												// continue moves on to the next result object,
												// whereas a struct list whose inner list is null
												// reaches the break and ends the scan of this
												// resdata list.
												continue;
											}
											break;
										}
									}
								}
								break;
							}
							default:
								break;
							}
							if ("".equalsIgnoreCase(desc.trim())) {
								App.log('w', ProductContentActivity.class, "unknown error happend when getProductDetail");
							}
						}

					}
					// The refresh comes after the action loop, so picture and attachment data
					// parsed in the same pass are already stored when the view redraws.
					if (state == 1) {
						activity.refreshView();
					}
				}
			}
		}

	}

	@Override
	public void onFailure(ComponentResponse response) {
		// Failure only logs and closes the dialog; no fields change and no refresh happens.
		App.log('d', ProductContentActivity.class, "ProductContentActivity fail responsed");
		activity.progressDialog.dismiss();
	}

}
