/*
 * Shows execution details for a single order line. onCreate builds the wait dialog and views, then
 * loadDetail reads the order and line ids from the intent, shows the dialog and sends
 * buildRequest's request to OrderExecuteResultListener. bindDetail draws items as one group of
 * name and value rows.
 */
package wa.android.ordersandproducts.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.u8.orderandproduct.R;

public class OrderExecuteActivity extends BadgeActionBarActivity {
    /**
     * Reset to a new empty list in each loadDetail, and read by bindDetail.
     */
    List<OPListItemViewData> items;
    WaitDialog.Builder progressDialog;
    private String orderId;
    private String lineId;
    private WADetailView detailView;

    private void initProgressDialog() {
        progressDialog = WaitDialog.create(this);
        progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
        progressDialog.setCancelable(false);
    }

    private void initViews() {
        setContentView(R.layout.activity_orderexecute);
        detailView = (WADetailView) findViewById(R.id.orderexecute_detailview);
    }

    /**
     * The ids are read before buildRequest is called, because buildRequest sends these fields as
     * parameters.
     */
    private void loadDetail() {
        items = new ArrayList<OPListItemViewData>();
        Bundle bundle = this.getIntent().getExtras();
        orderId = bundle.getString("OrderId");
        lineId = bundle.getString("LineId");
        progressDialog.show();
        App.log('d', OrderExecuteActivity.class, "get OrderExecuteActivity");
        requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath,
                buildRequest(), new OrderExecuteResultListener(this));
    }

    /**
     * All items go into a single group. An empty item list still adds a group, with no rows.
     */
    public void bindDetail() {
        DetailGroupView groupView = new DetailGroupView(this);

        for (OPListItemViewData item : items) {

            DetailItemView itemView = new DetailItemView(this, DetailItemView.DetailItemStyle.NAME_C_VALUE);
            String name = item.getLabel();
            String val = item.getValue();
            itemView.setName(name);
            itemView.setValue(val);
            groupView.addRow(itemView);

        }
        detailView.addGroup(groupView);
    }

    /**
     * One "WA00016" instance with one action carrying four parameters: groupid and usrid from
     * preferences, and the order and line ids.
     */
    public WAComponentInstancesVO buildRequest() {
        WAComponentInstancesVO vo = new WAComponentInstancesVO();
        ArrayList<WAComponentInstanceVO> instanceList = new ArrayList<WAComponentInstanceVO>();
        WAComponentInstanceVO instance = new WAComponentInstanceVO();
        instance.setComponentid("WA00016");
        Actions actions = new Actions();
        ArrayList<Action> actionList = new ArrayList<Action>();
        Action action = new Action();
        action.setActiontype(ApiMethodNames.orderProductExecuteMethod);
        ReqParamsVO params = new ReqParamsVO();
        ArrayList<ParamTagVO> paramList = new ArrayList<ParamTagVO>();
        String groupId = readPreference("GROUP_ID");
        String userId = readPreference("USER_ID");
        ParamTagVO paramTag = new ParamTagVO("groupid", groupId);
        paramList.add(paramTag);
        paramTag = new ParamTagVO("usrid", userId);
        paramList.add(paramTag);
        paramTag = new ParamTagVO("orderid", orderId);
        paramList.add(paramTag);
        paramTag = new ParamTagVO("lineid", lineId);
        paramList.add(paramTag);
        params.setParamlist(paramList);
        action.setParamstags(params);
        actionList.add(action);
        actions.setActions(actionList);
        instance.setActions(actions);
        instanceList.add(instance);
        vo.setWaci(instanceList);
        return vo;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.order_execute));
        actionBar.setBackEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog and views must exist before loadDetail shows the dialog and before bindDetail
        // uses detailView.
        initProgressDialog();
        initViews();
        loadDetail();

    }

}
