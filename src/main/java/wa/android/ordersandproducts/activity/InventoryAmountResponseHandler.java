/*
 * Handles the reply to the inventory-availability request. On success it looks for component
 * WA00015, and for each action whose result flag is 0 it copies the totals of every
 * InventoryAvaQuantity onto the activity. It then appends four summary rows, and for each
 * warehouse one list row plus a parallel four-row detail list, before calling refreshView.
 * warehouseItems and warehouseDetails grow together, so one index addresses both, which
 * InventoryAmountDetailClickListener relies on.
 */
package wa.android.ordersandproducts.activity;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.product.InventoryAvaQuantity;
import nc.vo.wa.component.product.WarehouseInfo;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.network.response.ComponentResponse;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.u8.orderandproduct.R;

class InventoryAmountResponseHandler implements BaseActivity.OnResponseListener{
	final InventoryAmountActivity activity;
	
	InventoryAmountResponseHandler(final InventoryAmountActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(ComponentResponse response) {
		// The dialog is dismissed before any parsing, so it closes even when the reply has no
		// instances.
		activity.progressDialog.dismiss();
		final WAComponentInstancesVO inInstancesVO = response.getComponentInstances();
		if(inInstancesVO == null){
			App.log('e',InventoryAmountActivity.class, "componentinstancesVO in resResultVO is null ! ");
			return;
		}		
		// Instances with any other component id are skipped, and actions are not filtered by type
		// here, unlike in the order detail handler.
		for (WAComponentInstanceVO instanceVO : inInstancesVO.getWaci()) {
			if(instanceVO != null && "WA00015".equals(instanceVO.getComponentid())){// InventoryAvaQuantity 
				for (Action action : instanceVO.getActions().getActions()) {
					final ResResultVO resResultVO = action.getResresulttags();
					if(resResultVO == null){
						App.log('e',InventoryAmountActivity.class, "resResultVO is null ! ");
						continue;
					}			
					final int flag = resResultVO.getFlag();
					final String desc = resResultVO.getDesc();
					// Only flag 0 is parsed; any other flag leaves the activity's lists untouched
					// and skips refreshView.
					switch(flag){
						case 0:
							for(final ServiceCodeRes serviceCodeRes: resResultVO.getServcieCodesRes().getScres()){
								for(final Object obj:serviceCodeRes.getResdata().getList()){
									if(obj!=null&&(obj instanceof InventoryAvaQuantity)){
										// These fields are overwritten for each
										// InventoryAvaQuantity, so with several objects the last
										// one's totals remain, while each object still appends its
										// own four summary rows.
										activity.avaQuantity=((InventoryAvaQuantity)obj).getAvaquantity();
										activity.mayIncome=((InventoryAvaQuantity)obj).getMayincome();
										activity.mayOutcome=((InventoryAvaQuantity)obj).getMayoutcome();
										activity.nowHaveQuantity=((InventoryAvaQuantity)obj).getNowhavequantity();
										activity.warehouseNum=((InventoryAvaQuantity)obj).getWarehousenum();
										
										// The labels are read once per object and reused for the
										// warehouse detail rows, so summary and detail rows share
										// their wording.
										final String avaLabel = activity.getResources().getString(R.string.product_avaQuantity);
										final String nowHaveLabel = activity.getResources().getString(R.string.product_nowHaveQuantity);
										final String mayIncomeLabel = activity.getResources().getString(R.string.product_mayIncome);
										final String mayOutcomeLabel = activity.getResources().getString(R.string.product_mayOutcome);
										// The summary order is available, on-hand, may-income,
										// may-outcome, and the detail list built below keeps the
										// same order.
										final OPListItemViewData avaItem = new OPListItemViewData();
										avaItem.setLabelAndValue(avaLabel,activity.avaQuantity);
										activity.summaryItems.add(avaItem);
										final OPListItemViewData nowHaveItem = new OPListItemViewData();
										nowHaveItem.setLabelAndValue(nowHaveLabel,activity.nowHaveQuantity);
										activity.summaryItems.add(nowHaveItem);
										final OPListItemViewData mayIncomeItem = new OPListItemViewData();
										mayIncomeItem.setLabelAndValue(mayIncomeLabel,activity.mayIncome);
										activity.summaryItems.add(mayIncomeItem);
										final OPListItemViewData mayOutcomeItem = new OPListItemViewData();
										mayOutcomeItem.setLabelAndValue(mayOutcomeLabel,activity.mayOutcome);
										activity.summaryItems.add(mayOutcomeItem);
										for(final WarehouseInfo wh:((InventoryAvaQuantity)obj).getContentlist()){
											final OPListItemViewData clItem = new OPListItemViewData();
											// The value shows the warehouse's available quantity,
											// and the subtitle carries its id, which the detail
											// click listener sends on as WareHouseId.
											clItem.setLabelValueSubtitle(wh.getWarehousename(),wh.getWarehouseavaquantity(),wh.getWarehouseid());
											clItem.setEnabled(true);
											activity.warehouseItems.add(clItem);
											
											final List<OPListItemViewData> whDetail= new ArrayList<OPListItemViewData>();
											final OPListItemViewData detailAvaItem = new OPListItemViewData();
											detailAvaItem.setLabelAndValue(avaLabel,wh.getWarehouseavaquantity());
											whDetail.add(detailAvaItem);
											final OPListItemViewData detailNowHaveItem = new OPListItemViewData();
											detailNowHaveItem.setLabelAndValue(nowHaveLabel,wh.getWarehousehavequantity());
											whDetail.add(detailNowHaveItem);											
											final OPListItemViewData detailMayIncomeItem = new OPListItemViewData();
											detailMayIncomeItem.setLabelAndValue(mayIncomeLabel,wh.getWarehousemayincome());
											whDetail.add(detailMayIncomeItem);
											final OPListItemViewData detailMayOutcomeItem = new OPListItemViewData();
											detailMayOutcomeItem.setLabelAndValue(mayOutcomeLabel,wh.getWarehousemayoutcome());
											whDetail.add(detailMayOutcomeItem);
											
											
											// This is added right after the matching warehouse
											// row, so index i of warehouseDetails belongs to index
											// i of warehouseItems.
											activity.warehouseDetails.add(whDetail);
										}
									}
								}
							}
							// refreshView is called once per successful action. The lists are
							// appended to and never cleared here, so a repeated reply adds its
							// rows again.
							activity.refreshView();							
							break;
						default:
							break;
					}
					// A blank description only logs a warning, whatever the flag was; desc must be
					// non-null for trim to run.
					if("".equalsIgnoreCase(desc.trim())){
						App.log('w',InventoryAmountActivity.class, "unknown error happend when getInvAvaQuantity");
					}
				}
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		// Failure only logs and closes the dialog; lists and totals keep whatever they already
		// held.
		App.log('d',InventoryAmountActivity.class, "InventoryAmountActivity fail responsed");
		activity.progressDialog.dismiss();
	}	
}
