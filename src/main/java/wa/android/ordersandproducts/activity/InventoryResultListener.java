/*
 * Parses the free-term available-quantity reply for SalesAmountWithFreeEntryActivity into lists
 * held by the ProductListCache singleton, then asks the screen to redraw. For each
 * InventoryAvaQuantity, four total rows (available, on hand, expected in, expected out) go into
 * the quantity list. Each warehouse with a non-zero figure adds one row to the warehouse items and
 * a matching four-row list to the warehouse details, so the two lists stay index-aligned. None of
 * these lists is cleared here.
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
import wa.android.config.ApiMethodNames;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity.OnResponseListener;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.ordersandproducts.attention.ProductListCache;
import wa.android.u8.orderandproduct.R;

class InventoryResultListener implements OnResponseListener {

	/**
	 * The screen whose progress view, label fields and refresh method this listener uses.
	 */
	final SalesAmountWithFreeEntryActivity activity;
	
	InventoryResultListener(SalesAmountWithFreeEntryActivity inventoryHome) {
		super();
		activity = inventoryHome;
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', SalesAmountWithFreeEntryActivity.class, "SalesAmountWithFreeEntryActivity fail responsed");
		// On failure only the progress view is hidden, and refreshList is not called.
		activity.progressView.hide();
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		// The progress view is hidden before parsing, so it goes away even when nothing usable is
		// found.
		activity.progressView.hide();
		WAComponentInstancesVO componentinstancesVO = response.getComponentInstances();
		if(componentinstancesVO == null) {
			App.log('e', SalesAmountWithFreeEntryActivity.class, "componentinstancesVO in resResultVO is null ! ");
		}else{
			for(WAComponentInstanceVO instance : componentinstancesVO.getWaci()) {
				// Only instance "WA00015" with the freeTermSaleAvaQuantityMethod action is read.
				if(instance != null && "WA00015".equals(instance.getComponentid())) {
					for(Action action : instance.getActions().getActions()) {
						if(action != null && ApiMethodNames.freeTermSaleAvaQuantityMethod.equals(action.getActiontype())) {
							ResResultVO resResultVO = action.getResresulttags();
							if(resResultVO == null) {
								App.log('e', SalesAmountWithFreeEntryActivity.class, "resResultVO is null ! ");
							
							}else{
								int flag = resResultVO.getFlag();
								String desc = resResultVO.getDesc();
								switch(flag) {
								case 0:
								
									for(ServiceCodeRes res : resResultVO.getServcieCodesRes().getScres()) {
										for(Object obj : res.getResdata().getList()) {
											if(obj == null || !(obj instanceof InventoryAvaQuantity)) {
												continue;
											}
																					
											InventoryAvaQuantity productinfo = (InventoryAvaQuantity)obj;
											
											// The labels are read again for each object and also
											// stored on the activity for its own later use.
											String avaLabel = activity.getResources().getString(R.string.product_avaQuantity);
											String nowHaveLabel=activity.getResources().getString(R.string.product_nowHaveQuantity);
											String mayIncomeLabel=activity.getResources().getString(R.string.product_mayIncome);
											String mayOutcomeLabel=activity.getResources().getString(R.string.product_mayOutcome);
											
											activity.avaQuantityLabel = avaLabel;
											activity.nowHaveQuantityLabel = nowHaveLabel;
											activity.mayIncomeLabel = mayIncomeLabel;
											activity.mayOutcomeLabel = mayOutcomeLabel;
											
											OPListItemViewData avaQuantity = new OPListItemViewData();
											// The total row's value is the server string
											// unchanged; this listener substitutes no "0.00" for
											// it.
											avaQuantity.setLabelAndValue(avaLabel,										
													productinfo.getAvaquantity());
											// The row is appended to the shared cache list, so
											// rows from earlier objects or replies stay in front
											// of it.
											ProductListCache.getInstance().getQuantityList().add(avaQuantity);
											
											OPListItemViewData nowHaveQuantity = new OPListItemViewData();
											nowHaveQuantity.setLabelAndValue(nowHaveLabel,
													productinfo.getNowhavequantity());
											ProductListCache.getInstance().getQuantityList().add(nowHaveQuantity);
											
											OPListItemViewData mayIncome = new OPListItemViewData();
											mayIncome.setLabelAndValue(mayIncomeLabel,
													productinfo.getMayincome());
											ProductListCache.getInstance().getQuantityList().add(mayIncome);
											
											OPListItemViewData mayOutcome = new OPListItemViewData();
											mayOutcome.setLabelAndValue(mayOutcomeLabel,
													productinfo.getMayoutcome());
											ProductListCache.getInstance().getQuantityList().add(mayOutcome);
											
											// Every warehouse in the object's content list is
											// checked, but only those that pass the zero test
											// below are stored.
											for(WarehouseInfo warehouse:productinfo.getContentlist())
											{
											
												OPListItemViewData warehouseInfo = new OPListItemViewData();
												warehouseInfo.setLabelAndValue(warehouse.getWarehousename(),
														warehouse.getWarehouseavaquantity());
												// The extra carries the warehouse id alongside the
												// visible name and quantity.
												warehouseInfo.setExtra(warehouse.getWarehouseid());
												// only warehouses with at least one non-zero quantity are listed
												if(!(((warehouse.getWarehouseavaquantity()+warehouse.getWarehousehavequantity())+warehouse.getWarehousemayincome())+warehouse.getWarehousemayoutcome()).replace("0", "").replace(".", "").equals("")){
													warehouseInfo.setEnabled(true);
													// The warehouse row and its detail list are added
													// together, so index i in warehouse items matches
													// index i in warehouse details.
													ProductListCache.getInstance().getWarehouseItems().add(warehouseInfo);

													// Each kept warehouse gets its own four rows in the
													// same label order as the totals.
													List<OPListItemViewData> detailRows = new ArrayList<OPListItemViewData>();
													
													OPListItemViewData warehouseavaQuantity = new OPListItemViewData();
													warehouseavaQuantity.setLabelAndValue(avaLabel,
															warehouse.getWarehouseavaquantity());
													detailRows.add(warehouseavaQuantity);
												
													
													OPListItemViewData warehousenowHaveQuantity = new OPListItemViewData();
													warehousenowHaveQuantity.setLabelAndValue(nowHaveLabel,
															warehouse.getWarehousehavequantity());
													detailRows.add(warehousenowHaveQuantity);
													
													OPListItemViewData warehousemayIncome = new OPListItemViewData();
													warehousemayIncome.setLabelAndValue(mayIncomeLabel,
															warehouse.getWarehousemayincome());
													detailRows.add(warehousemayIncome);
													
													OPListItemViewData warehousemayOutcome = new OPListItemViewData();
													warehousemayOutcome.setLabelAndValue(mayOutcomeLabel,
															warehouse.getWarehousemayoutcome());
													detailRows.add(warehousemayOutcome);
													
													ProductListCache.getInstance().getWarehouseDetails().add(detailRows);
												}
											}
										}
									}
									// The check runs on the shared list, so the four "0.00" rows
									// are added only when the list is still empty after parsing,
									// for example when no InventoryAvaQuantity arrived. The labels
									// are not stored on the activity on this path.
									if(ProductListCache.getInstance().getQuantityList().size()==0){
										String avaLabel = activity.getResources().getString(R.string.product_avaQuantity);
										String nowHaveLabel=activity.getResources().getString(R.string.product_nowHaveQuantity);
										String mayIncomeLabel=activity.getResources().getString(R.string.product_mayIncome);
										String mayOutcomeLabel=activity.getResources().getString(R.string.product_mayOutcome);
										
										OPListItemViewData avaQuantity = new OPListItemViewData();
										avaQuantity.setLabelAndValue(avaLabel,"0.00");
										ProductListCache.getInstance().getQuantityList().add(avaQuantity);
										
										OPListItemViewData nowHaveQuantity = new OPListItemViewData();
										nowHaveQuantity.setLabelAndValue(nowHaveLabel,"0.00");
										ProductListCache.getInstance().getQuantityList().add(nowHaveQuantity);
										
										OPListItemViewData mayIncome = new OPListItemViewData();
										mayIncome.setLabelAndValue(mayIncomeLabel,"0.00");
										ProductListCache.getInstance().getQuantityList().add(mayIncome);
										
										OPListItemViewData mayOutcome = new OPListItemViewData();
										mayOutcome.setLabelAndValue(mayOutcomeLabel,"0.00");
										ProductListCache.getInstance().getQuantityList().add(mayOutcome);
									}
									// The screen is redrawn once, after all results, and only when
									// the flag is 0.
									activity.refreshList();
									break;
								default:
									break;
								}
								// When the flag is not 0, a non-blank desc is shown as a toast,
								// and a blank or null desc shows nothing.
								if(flag != 0 && desc != null && !"".equalsIgnoreCase(desc.trim())){
									activity.toastMsg(desc);
								}
							}
						}
					}
				}
			}
		}
	}
}
