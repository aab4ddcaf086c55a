/*
 * Parses the product quantity reply for SalesAmountActivity, where one reply for component
 * "WA00015" can carry two actions. The saleAvaQuantityMethod action supplies the code, name, spec,
 * unit and four quantity totals. These go into the screen's text views and the ProductListCache
 * quantity list before refreshQuantity is called. The proFreeTermMethod action supplies the
 * product's free terms, which are added to the cache's free-term list and set hasFreeTerms, later
 * read by FreeEntryClickListener.
 */
package wa.android.ordersandproducts.activity;

import android.text.TextUtils;

import nc.vo.wa.component.product.ContentFreeTermVO;
import nc.vo.wa.component.product.FreeTermVO;
import nc.vo.wa.component.product.SaleAvaQuantity;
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

class SalesAmountResultListener implements OnResponseListener {
	final SalesAmountActivity activity;
	SalesAmountResultListener(SalesAmountActivity salesamountactivity) {
		super();
		activity = salesamountactivity;
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', SalesAmountActivity.class, "SalesAmountActivity fail responsed");
		activity.progressView.hide();
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		// The flag is shared by both actions of one reply and is only ever set to true. An empty
		// free-term result handled before the quantity action therefore reaches refreshQuantity as
		// true.
		Boolean nodata = false;
		// The progress view is hidden first, so it goes away even if the reply holds no matching
		// action.
		activity.progressView.hide();
		WAComponentInstancesVO componentinstancesVO = response.getComponentInstances();
		if(componentinstancesVO == null) {
			App.log('e', SalesAmountActivity.class, "componentinstancesVO in resResultVO is null ! ");
		}else{
			for(WAComponentInstanceVO instance : componentinstancesVO.getWaci()) {
				if(instance != null && "WA00015".equals(instance.getComponentid())) {
					for(Action action : instance.getActions().getActions()) {
						if(action != null && ApiMethodNames.saleAvaQuantityMethod.equals(action.getActiontype())) {
							ResResultVO resResultVO = action.getResresulttags();
							if(resResultVO == null) {
								App.log('e', SalesAmountActivity.class, "resResultVO is null ! ");
							}else{
								int flag = resResultVO.getFlag();
								String desc = resResultVO.getDesc();
								switch(flag) {
								case 0:
									for(ServiceCodeRes res : resResultVO.getServcieCodesRes().getScres()) {
										// A missing or empty result shows the code, name, spec and
										// unit the screen already had. The break then leaves the
										// loop, so later service results are not read.
										if(res.getResdata() == null||res.getResdata().getList().size()==0) {
											nodata = true;
											activity.productCodeView.setText(activity.productCode);
											activity.productNameView.setText(activity.productName);
											activity.productSpecView.setText(activity.productSpec);
											activity.productUnitView.setText(activity.productUnit);
											break;
										}else{
											for(Object obj : res.getResdata().getList()) {
												if(obj == null || !(obj instanceof SaleAvaQuantity)) {
													continue;
												}
												SaleAvaQuantity productinfo = (SaleAvaQuantity)obj;
												String avaLabel = activity.getResources().getString(R.string.product_avaQuantity);
												String nowHaveLabel=activity.getResources().getString(R.string.product_nowHaveQuantity);
												String mayIncomeLabel=activity.getResources().getString(R.string.product_mayIncome);
												String mayOutcomeLabel=activity.getResources().getString(R.string.product_mayOutcome);
												
												OPListItemViewData avaQuantity = new OPListItemViewData();
												String code = productinfo.getProductcode();
												// An empty or null server value keeps the current
												// one. For example, code "" keeps the old
												// productCode, while code "A01" replaces the field
												// and is shown.
												activity.productCode = ("".equals(code)||code ==null) ? activity.productCode : code;
												activity.productCodeView.setText(("".equals(code)||code== null) ? activity.productCode : code);
												
												String name = productinfo.getProductname();
												activity.productName = ("".equals(name)||name ==null) ? activity.productName : name;
												activity.productNameView.setText(("".equals(name)||name ==null) ? activity.productName : name);
												
												String spec = productinfo.getProductspec();
												activity.productSpec = ("".equals(spec)||spec ==null) ? activity.productSpec : spec;
												activity.productSpecView.setText(("".equals(spec)||spec ==null) ? activity.productSpec : spec);
												
												String unit = productinfo.getProductunit();
												// Here the view is set before the field, but both
												// fall back to the same old unit, so the outcome
												// matches the other three fields.
												activity.productUnitView.setText(("".equals(unit)||unit ==null) ? activity.productUnit : unit);
												activity.productUnit = ("".equals(unit)||unit ==null) ? activity.productUnit : unit;
												
												// TextUtils.isEmpty covers both null and "", so a
												// missing quantity is shown as "0.00".
												String avaquantity = TextUtils.isEmpty(productinfo.getAvaquantity())?"0.00":productinfo.getAvaquantity();
												avaQuantity.setLabelAndValue(avaLabel,
														avaquantity);
												// Rows are appended to the shared cache list, which
												// this listener never clears.
												ProductListCache.getInstance().getQuantityList().add(avaQuantity);
												
												OPListItemViewData nowHaveQuantity = new OPListItemViewData();
												String nowhavequantity = TextUtils.isEmpty(productinfo.getNowhavequantity())?"0.00":productinfo.getNowhavequantity();
												nowHaveQuantity.setLabelAndValue(nowHaveLabel,nowhavequantity);
												ProductListCache.getInstance().getQuantityList().add(nowHaveQuantity);
												
												OPListItemViewData mayIncome = new OPListItemViewData();
												String mayincome = TextUtils.isEmpty(productinfo.getMayincome())?"0.00":productinfo.getMayincome();
												mayIncome.setLabelAndValue(mayIncomeLabel,mayincome);
												ProductListCache.getInstance().getQuantityList().add(mayIncome);
												
												OPListItemViewData mayOutcome = new OPListItemViewData();
												String mayoutcome = TextUtils.isEmpty(productinfo.getMayoutcome())?"0.00":productinfo.getMayoutcome();
												mayOutcome.setLabelAndValue(mayOutcomeLabel,
														mayoutcome);
												ProductListCache.getInstance().getQuantityList().add(mayOutcome);
											}
										}
									}
									// refreshQuantity is called once per successful quantity
									// action, even when no SaleAvaQuantity was found.
									activity.refreshQuantity(nodata);
									break;
								default:
									break;
								}
								// When the flag is not 0, a non-blank desc is shown as a toast.
								if(flag != 0 && desc != null && !"".equalsIgnoreCase(desc.trim())){
									activity.toastMsg(desc);
								}
							}
						}
						// This is a separate check, not an else branch, so the same action is
						// tested against both method names.
						if(action != null && ApiMethodNames.proFreeTermMethod.equals(action.getActiontype())){
							ResResultVO resResultVO = action.getResresulttags();
							// A null result for the free-term action is skipped without a log,
							// unlike the quantity action.
							if(resResultVO != null) {
								int flag = resResultVO.getFlag();
								String desc = resResultVO.getDesc();
								switch(flag) {
								case 0:
									for(ServiceCodeRes res : resResultVO.getServcieCodesRes().getScres()) {
										// An empty free-term result sets nodata and stops reading
										// results, but refreshFreeTerms below still runs.
										if(res.getResdata() == null||res.getResdata().getList().size()==0) {
											nodata = true;
											break;
										}else{
											for(Object obj : res.getResdata().getList()) {
												if(obj == null || !(obj instanceof ContentFreeTermVO)) {
													continue;
													
												}
												
												// Each free term sets hasFreeTerms to true, and
												// nothing here sets it back to false. The row label
												// holds the free-term id and the value holds its
												// name.
												for(FreeTermVO freeTerm : ((ContentFreeTermVO)obj).getFreeterm()){
													activity.hasFreeTerms = true;
													OPListItemViewData freeTermid = new OPListItemViewData();
													freeTermid.setLabelAndValue(freeTerm.getFreetermid(),freeTerm.getFreetermname());
													ProductListCache.getInstance().getFreeTermList().add(freeTermid);
												}
											}
										}
									}
									// The free-term list is redrawn once, after every result has
									// been read.
									activity.refreshFreeTerms();
									break;
								default:
									break;
								}
								// Free-term errors with a non-blank desc are shown as a toast, the
								// same way as in the quantity branch.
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
