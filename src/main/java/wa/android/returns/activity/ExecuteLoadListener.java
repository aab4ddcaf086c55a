/*
 * Reads the product execute answer for a return line into ReturnsExecuteActivity.items and then
 * draws it. Only WASADISPATCHRETURNVIEW instances are used, and only their return execute actions
 * with flag 0. Each row of an OrderProductExecuteVO becomes one label/value entry. The progress
 * dialog closes first on success and failure alike.
 */
package wa.android.returns.activity;

import nc.vo.wa.component.order.OrderProductExecuteVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;
import wa.framework.network.response.ComponentResponse;

/**
 * Fills the execute rows of one return line: the answer takes the order execute shape, one label
 * (item 0) and value (item 1) per row.
 */
class ExecuteLoadListener implements BaseActivity.OnResponseListener {
	final ReturnsExecuteActivity activity;

	ExecuteLoadListener(ReturnsExecuteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		activity.progressDialog.dismiss();
		WAComponentInstancesVO instances = response.getComponentInstances();
		// Without instances the handler logs and returns, so fillView is not called and the list
		// stays as it was.
		if (instances == null) {
			App.log('e', ReturnsExecuteActivity.class, "componentinstancesVO in resResultVO is null ! ");
			return;
		}
		for (WAComponentInstanceVO instance : instances.getWaci()) {
			if (instance == null || !"WASADISPATCHRETURNVIEW".equals(instance.getComponentid())) {
				continue;
			}
			for (Action action : instance.getActions().getActions()) {
				ResResultVO result = action.getResresulttags();
				if (!ApiMethodNames.dispatchReturnProductExecuteMethod.equals(action.getActiontype())
						|| result == null || result.getFlag() != 0) {
					continue;
				}
				for (ServiceCodeRes res : result.getServcieCodesRes().getScres()) {
					for (Object obj : res.getResdata().getList()) {
						if (obj instanceof OrderProductExecuteVO) {
							for (RowVO row : ((OrderProductExecuteVO) obj).getRow()) {
								OPListItemViewData item = new OPListItemViewData();
								// Each row must hold at least two items, each with at least one
								// value, or get throws. Only the first value of each item is
								// shown.
								item.setLabelAndValue(row.getItem().get(0).getValue().get(0),
										row.getItem().get(1).getValue().get(0));
								activity.items.add(item);
							}
						}
					}
				}
				// fillView is called once for each accepted action, after that action's rows are
				// appended.
				activity.fillView();
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', ReturnsExecuteActivity.class, "ReturnsExecuteActivity fail responsed");
		activity.progressDialog.dismiss();
	}
}
