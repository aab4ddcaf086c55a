/*
 * Turns the product-execution response into label/value rows for OrderExecuteActivity. It
 * dismisses the progress dialog and looks at component instances with id "WA00016" and their
 * actions of the product-execute type. When the flag is 0, each non-null RowVO of each
 * OrderProductExecuteVO becomes one OPListItemViewData appended to the activity's items, and
 * bindDetail runs after all of them are added. A failure logs and dismisses the dialog.
 */
package wa.android.ordersandproducts.activity;

import java.util.List;

import nc.vo.wa.component.order.OrderProductExecuteVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ItemVO;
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

class OrderExecuteResultListener implements BaseActivity.OnResponseListener
{
	final OrderExecuteActivity activity;

	OrderExecuteResultListener(OrderExecuteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ComponentResponse response) {
		this.activity.progressDialog.dismiss();

		WAComponentInstancesVO componentinstancevos = response.getComponentInstances();

		if (componentinstancevos == null) {
			App.log('e', OrderExecuteActivity.class, "componentinstancesVO in resResultVO is null ! ");
		} else {

			// Null instances and other components are skipped; a matching instance must return
			// non-null actions.
			for (WAComponentInstanceVO componentinstancevo : componentinstancevos.getWaci()) {

				if ((componentinstancevo == null)
						|| (!"WA00016".equals(componentinstancevo.getComponentid()))) {
					continue;
				}

				for (Action action : componentinstancevo.getActions().getActions()) {

					if ((action == null)
							|| (!ApiMethodNames.orderProductExecuteMethod.equals(action.getActiontype()))) {
						continue;
					}

					ResResultVO resresultvo = action.getResresulttags();

					if (resresultvo == null) {
						App.log('e', OrderExecuteActivity.class, "resResultVO is null ! ");
					} else {

						int flag = resresultvo.getFlag();

						String desc = resresultvo.getDesc();

						// Only flag 0 fills items; any other flag leaves items as they are and
						// does not call bindDetail.
						switch (flag) {

						case 0:

							for (ServiceCodeRes servicecoderesvo : resresultvo.getServcieCodesRes().getScres()) {

								for (Object obj : servicecoderesvo.getResdata().getList()) {

									if ((obj == null)
											|| (!(obj instanceof OrderProductExecuteVO))) {
										continue;
									}

									OrderProductExecuteVO orderproductexecutevo = (OrderProductExecuteVO) obj;

									// getRow() must not return null for an OrderProductExecuteVO;
									// null rows inside it are skipped.
									for (RowVO rowvo : orderproductexecutevo.getRow()) {

										if (rowvo == null) {
											continue;
										}

										OPListItemViewData rowData = new OPListItemViewData();

										List<ItemVO> rowItems = rowvo.getItem();

										// Each row needs at least two items, each with a value:
										// the first value of item 0 is the label and of item 1 is
										// the value. A row with only one item throws
										// IndexOutOfBoundsException.
										rowData.setLabelAndValue(rowItems.get(0).getValue()
												.get(0), rowItems.get(1)
												.getValue().get(0));

										this.activity.items.add(rowData);
									}
								}
							}

							this.activity.bindDetail();
							break;
						}
						// desc must not be null; a blank desc only logs a warning, whatever the
						// flag was.
						if ("".equalsIgnoreCase(desc.trim()))
							App.log('w', OrderExecuteActivity.class,
									"unknown error happend when getOrderProductExecute");
					}
				}
			}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		App.log('d', OrderExecuteActivity.class, "OrderExecuteActivity fail responsed");

		this.activity.progressDialog.dismiss();
	}
}
