/*
 * Parses the dispatch-detail response for ShipmentRowActivity. onSuccess walks the component
 * instances and keeps only the WASADISPATCHVIEW component and its dispatchDetailMethod action. For
 * a flag of 0 it copies each DispatchDetailVO's id, line count and product rows into the
 * activity's orderId, lineNum and items, then calls showRows. Both callbacks dismiss
 * progressDialog first, so it must be set before the request is sent.
 */
package wa.android.shipments.activity;

import java.util.List;

import nc.vo.wa.component.dispatch.DispatchDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.App;
import wa.android.config.ApiMethodNames;
import wa.framework.network.response.ComponentResponse;

class OrderDetailCallback implements BaseActivity.OnResponseListener {

    final ShipmentRowActivity activity;

    OrderDetailCallback(ShipmentRowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComponentResponse componentResponse) {
        // Dismissed before any parsing, so the dialog closes even when the response turns out to
        // be empty.
        activity.progressDialog.dismiss();
        String actionType;

        // 解析数据组数据
        WAComponentInstancesVO componentinstancesVO = componentResponse.getComponentInstances();
        // With no component instances, nothing is parsed and showRows is not called, so the list
        // keeps its earlier contents.
        if (componentinstancesVO == null) {
            App.log('e', ShipmentDetailActivity.class,
                    "componentinstancesVO in resResultVO is null ! ");
            return;
        } else {
            List<WAComponentInstanceVO> componentinstanceVOs = componentinstancesVO.getWaci();
            for (WAComponentInstanceVO componentinstanceVO : componentinstanceVOs) {
                // Null entries are skipped at each level: instance, action and result data.
                if (componentinstanceVO != null) {
                    //发货主页
                    if ("WASADISPATCHVIEW".equals(componentinstanceVO.getComponentid())) {
                        List<Action> actions = componentinstanceVO.getActions().getActions();
                        for (Action action : actions) {
                            if (action != null) {
                                actionType = action.getActiontype();
                                // Only the detail action is read; other actions on the same
                                // component are ignored.
                                if (ApiMethodNames.dispatchDetailMethod.equals(actionType)) {
                                    ResResultVO resResultVO = action.getResresulttags();
                                    if (resResultVO != null) {
                                        //解析c标签 int
                                        int flag = resResultVO.getFlag();
                                        //解析c标签 str
                                        String desc = resResultVO.getDesc();
                                        // Flag 0 is the only case handled. Any other flag skips
                                        // the rows and showRows, leaving only the desc check
                                        // below.
                                        switch (flag) {
                                            case 0:
                                                //解析m标签
                                                List<ServiceCodeRes> servicecodeRes = resResultVO.getServcieCodesRes().getScres();
                                                for (ServiceCodeRes serviceCodeRes : servicecodeRes) {
                                                    //解析n标签
                                                    for (Object data : serviceCodeRes.getResdata().getList()) {
                                                        if (data != null) {

                                                            if (data instanceof DispatchDetailVO) {
                                                                // These fields are overwritten by each
                                                                // DispatchDetailVO in turn, so with several results
                                                                // the last id and line count remain, while the rows
                                                                // of all of them are added.
                                                                activity.orderId = ((DispatchDetailVO) data).getDispatchid();
                                                                activity.lineNum = ((DispatchDetailVO) data).getLinenum();
                                                                List<RowVO> rowLists = ((DispatchDetailVO) data).getDispatchproductinfo();
                                                                // Rows are added only when lineNum parses to a
                                                                // number above 0. For example, "3" passes and "0"
                                                                // skips the rows; a non-numeric string throws
                                                                // NumberFormatException.
                                                                if (rowLists != null && Integer.valueOf(activity.lineNum) > 0) {
                                                                    for (RowVO row : rowLists) {
                                                                        // The row id goes into extra, which
                                                                        // ShipmentRowItemClickListener later sends as
                                                                        // LineId. The first three items supply label, value
                                                                        // and subtitle, each from its first value, so a row
                                                                        // with fewer items throws IndexOutOfBoundsException.
                                                                        OPListItemViewData item = new OPListItemViewData();
                                                                        item.setExtra(row.getId());
                                                                        item.setLabel(row.getItem().get(0).getValue().get(0));
                                                                        item.setValue(row.getItem().get(1).getValue().get(0));
                                                                        item.setSubtitle(row.getItem().get(2).getValue().get(0));
                                                                        // Items are appended, not replaced, so a second
                                                                        // response adds to the rows already held.
                                                                        activity.items.add(item);
                                                                    }
                                                                }

                                                            }

                                                        }
                                                    }
                                                }
                                                // Called once after every result of the action has
                                                // been read, even when no rows were added.
                                                activity.showRows();
                                                break;
                                            default:
                                                break;

                                        }
                                        //解析c标签 str
                                        if ("".equalsIgnoreCase(desc.trim())) {
                                            App.log('w', ShipmentRowActivity.class,
                                                    "unknown error happend when getOrderDetail");
                                        }
                                    } else {
                                        App.log('e', ShipmentDetailActivity.class,
                                                "resResultVO is null ! ");
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(ComponentResponse componentResponse) {
        // On failure only the dialog is closed and a debug line is logged; items stay as they
        // were.
        activity.progressDialog.dismiss();
        App.log('d', ShipmentRowActivity.class,
                "OrderDetailActivity fail responsed");
    }
}
