/*
 * Handles the reply to the employee detail request and copies it into public fields of the screen
 * given to the constructor. The reply is walked from component instances to actions, then to
 * service results and their data objects, and only one component and action pair is read. The
 * progress dialog is dismissed on both success and failure. Each person object overwrites the
 * single-value fields, so the last one wins, while contact rows are only ever appended to the
 * screen's details list.
 */
package wa.android.ordersandproducts.activity;

import nc.vo.wa.component.common.ContactInfoVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.u8contacts.PersonDetailVO;

import wa.framework.network.response.ComponentResponse;
import wa.android.config.ApiMethodNames;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity.OnResponseListener;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.shipments.activity.ShipmentEmpDetailActivity;

/**
 * Fills the employee screen, ShipmentEmpDetailActivity, from the "WA00016" salesman detail
 * result: the basic fields plus one contact row per contact entry. Then it shows the detail.
 */
public class EmployeeDetailResultListener implements OnResponseListener {
	/**
	 * The screen whose dialog, fields and details list this listener writes; it is set once in the
	 * constructor.
	 */
	final ShipmentEmpDetailActivity activity;

	public EmployeeDetailResultListener(ShipmentEmpDetailActivity employeedetailactivity) {
		super();
		activity = employeedetailactivity;
	}

	@Override
	public void onFailure(ComponentResponse response) {
		// A failed request only logs and closes the dialog, so the screen's fields and details
		// list keep whatever they held before.
		App.log('d', ShipmentEmpDetailActivity.class, "EmployeeDetailActivity fail responsed");
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		// The dialog is dismissed before parsing, so it closes even when the reply holds nothing
		// usable.
		activity.progressDialog.dismiss();
		WAComponentInstancesVO componentinstancesVO = response.getComponentInstances();
		if(componentinstancesVO == null) {
			App.log('e', ShipmentEmpDetailActivity.class, "componentinstancesVO in resResultVO is null ! ");
		}else{
			for(WAComponentInstanceVO instance : componentinstancesVO.getWaci()) {
				// Only instance "WA00016" is read, and inside it only the salesmanDetailMethod
				// action; every other instance or action is skipped.
				if(instance != null && "WA00016".equals(instance.getComponentid())) {
					for(Action action : instance.getActions().getActions()) {
						if(action != null && ApiMethodNames.salesmanDetailMethod.equals(action.getActiontype())) {
							ResResultVO resResultVO = action.getResresulttags();
							if(resResultVO == null) {
								App.log('e', ShipmentEmpDetailActivity.class, "resResultVO is null ! ");
							} else {
								int flag = resResultVO.getFlag();
								String desc = resResultVO.getDesc();
								switch(flag) {
								// Flag 0 is the only case that changes the screen; any other flag
								// skips both the field updates and bindDetails.
								case 0:
									for(ServiceCodeRes res : resResultVO.getServcieCodesRes().getScres()) {
										for(Object obj : res.getResdata().getList()) {
											if(obj == null || !(obj instanceof PersonDetailVO)) {
												continue;
											}
											// The sex value is stored in extraInfo, not in a field
											// of its own.
											activity.extraInfo = (((PersonDetailVO)obj).getSex());
											activity.name = (((PersonDetailVO)obj).getName());
											activity.job = (((PersonDetailVO)obj).getPosition());
											activity.office = (((PersonDetailVO)obj).getDept());
											// This listener never clears activity.details, so a
											// second successful reply adds its contact rows after
											// the earlier ones.
											for(ContactInfoVO singleInfo : ((PersonDetailVO) obj).getContactinfolist()){
												String propname = singleInfo.getPropname();
												String propvalue = singleInfo.getPropvalue();
												OPListItemViewData contactInfo = new OPListItemViewData();
												contactInfo.setLabelAndValue(propname, propvalue);
												contactInfo.setSubtitle(singleInfo.getMsgtype());
												activity.details.add(contactInfo);
											}
										}
									}
									// Runs once after every service result has been read, even
									// when no PersonDetailVO was found.
									activity.bindDetails();
									break;
								default:
									break;
								}
								// The warning is logged whenever desc is blank, whatever the flag,
								// including after a successful bind.
								if("".equalsIgnoreCase(desc.trim())){
									App.log('w', ShipmentEmpDetailActivity.class, "unknown error happend when getSalesmanDetail");
								}
							}
						}
					}
				}
			}
		}
	}
}
