/*
 * Turns the salesman detail answer into the fields that ReturnsEmpDetailActivity shows: name,
 * position and department as texts, plus one contact row per contact entry with its name, value
 * and message type. Only instances with component id "WA00016" are read, and only their salesman
 * detail actions with flag 0. The loading dialog is dismissed before anything else, on success and
 * on failure.
 */
package wa.android.returns.activity;

import nc.vo.wa.component.common.ContactInfoVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.u8contacts.PersonDetailVO;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;
import wa.framework.network.response.ComponentResponse;

/**
 * Fills ReturnsEmpDetailActivity from the "WA00016" salesman detail: name, job, office and one
 * row per contact entry, its message type as subtitle. Then it shows them.
 */
class EmpLoadListener implements BaseActivity.OnResponseListener {
	final ReturnsEmpDetailActivity activity;

	EmpLoadListener(ReturnsEmpDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		activity.loadingDialog.dismiss();
		WAComponentInstancesVO instances = response.getComponentInstances();
		if (instances == null) {
			App.log('e', ReturnsEmpDetailActivity.class, "componentinstancesVO in resResultVO is null ! ");
			return;
		}
		for (WAComponentInstanceVO instance : instances.getWaci()) {
			if (instance == null || !"WA00016".equals(instance.getComponentid())) {
				continue;
			}
			for (Action action : instance.getActions().getActions()) {
				ResResultVO result = action.getResresulttags();
				if (!ApiMethodNames.salesmanDetailMethod.equals(action.getActiontype()) || result == null
						|| result.getFlag() != 0) {
					continue;
				}
				for (ServiceCodeRes res : result.getServcieCodesRes().getScres()) {
					for (Object obj : res.getResdata().getList()) {
						if (obj instanceof PersonDetailVO) {
							PersonDetailVO person = (PersonDetailVO) obj;
							// A later PersonDetailVO in the same answer overwrites these three
							// texts.
							activity.nameText = person.getName();
							activity.jobText = person.getPosition();
							activity.officeText = person.getDept();
							// Contact rows are appended to employeeItems, so each accepted action
							// adds its entries to whatever the list already holds.
							for (ContactInfoVO info : person.getContactinfolist()) {
								OPListItemViewData contact = new OPListItemViewData();
								contact.setLabelValueSubtitle(info.getPropname(), info.getPropvalue(), info.getMsgtype());
								activity.employeeItems.add(contact);
							}
						}
					}
				}
				// fillView runs once per accepted action, after all its result objects are read,
				// even when none of them is a PersonDetailVO.
				activity.fillView();
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', ReturnsEmpDetailActivity.class, "ReturnsEmpDetailActivity fail responsed");
		activity.loadingDialog.dismiss();
	}
}
