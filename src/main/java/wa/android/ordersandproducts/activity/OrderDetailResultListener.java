/*
 * Parses the order-detail response into rows for OrderRowActivity. It dismisses the progress
 * dialog, then looks at component instances with id "WA00016" and their actions of the
 * order-detail type. When the flag is 0 it copies the order id and line count into the activity,
 * turns each product row into an OPListItemViewData appended to the activity's items, and then
 * calls showRows. A failure only dismisses the dialog and logs.
 */
package wa.android.ordersandproducts.activity;

import java.util.List;

import nc.vo.wa.component.order.OrderDetailVO;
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

class OrderDetailResultListener implements BaseActivity.OnResponseListener
{
	final OrderRowActivity activity;

	OrderDetailResultListener(OrderRowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		this.activity.progressDialog.dismiss();

		WAComponentInstancesVO componentinstancevos = response.getComponentInstances();

		if (componentinstancevos == null) {
			App.log('e', OrdersListActivity.class, "componentinstancesVO in resResultVO is null ! ");
		} else {

			// Null instances and instances of other components are skipped; a matching instance
			// must return non-null actions.
			for (WAComponentInstanceVO componentinstancevo : componentinstancevos.getWaci()) {
				if ((componentinstancevo == null)
						|| (!"WA00016".equals(componentinstancevo.getComponentid()))) {
					continue;
				}

				for (Action action : componentinstancevo.getActions().getActions()) {
					if ((action == null)
							|| (!ApiMethodNames.orderDetailMethod.equals(action.getActiontype()))) {
						continue;
					}

					ResResultVO resresultvo = action.getResresulttags();
					if (resresultvo == null) {
						App.log('e', OrdersListActivity.class, "resResultVO is null ! ");
					} else {
						int flag = resresultvo.getFlag();
						String desc = resresultvo.getDesc();

						// Only flag 0 counts as success; any other flag adds no rows and does not
						// call showRows.
						switch (flag) {

						case 0:
							for (ServiceCodeRes servicecoderesvo : resresultvo.getServcieCodesRes().getScres()) {
								for (Object obj : servicecoderesvo.getResdata().getList()) {
									if ((obj == null)
											|| (!(obj instanceof OrderDetailVO)))
										continue;
									// Each OrderDetailVO overwrites orderId and lineNum, so when
									// there are several, the last one's values remain.
									activity.orderId = ((OrderDetailVO) obj).getOrderid();
									activity.lineNum = ((OrderDetailVO) obj).getLinenum();

									List<RowVO> list = ((OrderDetailVO) obj).getOrderproductinfo();
									// lineNum must parse as an integer: "3" lets the rows through,
									// "0" or a negative number skips them, and text that is not a
									// number throws NumberFormatException.
									if (list == null
											|| Integer.valueOf(activity.lineNum).intValue() <= 0)
										continue;
									for (RowVO row : list) {
										OPListItemViewData rowData = new OPListItemViewData();
										// Each row needs at least three items, read as label,
										// value and subtitle from each item's first value. The
										// row id is kept so a tap can open that product line.
										rowData.setExtra(row.getId());
										rowData.setLabel(
												row.getItem().get(0).getValue().get(0));
										rowData.setValue(
												row.getItem().get(1).getValue().get(0));
										rowData.setSubtitle(
												row.getItem().get(2).getValue().get(0));
										// Rows are appended, so anything already in items is kept
										// ahead of them.
										activity.items.add(rowData);
									}
								}
							}

							activity.showRows();
							break;
						}
						// desc must not be null; a blank desc only logs a warning, whatever the
						// flag was.
						if ("".equalsIgnoreCase(desc.trim()))
							App.log('w', OrderRowActivity.class,
									"unknown error happend when getOrderDetail");
					}
				}
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		this.activity.progressDialog.dismiss();
		App.log('d', OrderRowActivity.class, "OrderDetailActivity fail responsed");
	}
}
