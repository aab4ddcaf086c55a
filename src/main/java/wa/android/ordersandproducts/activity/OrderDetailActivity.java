/*
 * Shows one sales order's header fields, an order-row entry and an attachment label, and offers
 * following and editing. onCreate builds the wait dialog, reads the order id, code and follow flag
 * from the intent, then loadDetail sends the request from buildRequest to
 * OrderDetailResponseHandler. bindDetail turns detailGroups, orderRowCount and attachments into
 * views. Leaving by the back key or the home button returns RESULT_OK with "Focus" and "orderId",
 * which the followed-items screen uses to drop unfollowed orders. A result code of 100 with
 * needReload clears the views and loads the order again.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import wa.android.common.view.MALabelLayout;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.PermissionManager;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.u8.orderandproduct.R;

public class OrderDetailActivity extends BadgeActionBarActivity {

    private TextView titleView;
    private WADetailView detailView;

    /**
     * Replaced with a new empty list on each loadDetail. Each inner list becomes one group in
     * bindDetail.
     */
    List<List<OPListItemViewData>> detailGroups;
    String orderId;
    String orderCode;

    /**
     * Read from the "Focus" extra, used to pick the star icon and text, and sent back when the
     * screen closes.
     */
    boolean focus;
    /**
     * Starts as "0", a non-empty string, so bindDetail adds the order-row entry unless this is set
     * to null or empty.
     */
    String orderRowCount = "0";
    int attachmentCount = 0;
    ArrayList<OPListItemViewData> attachments;
    WaitDialog.Builder progressDialog;

    ImageView attendStar;
    TextView attendText;
    /**
     * Consulted by hasEditPermission. When it is null or empty, a fixed permission code is checked
     * instead.
     */
    String authId;

    private void initProgressDialog() {
        progressDialog = WaitDialog.create(this);
        progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
        progressDialog.setCancelable(false);

    }

    /**
     * The intent is expected to carry extras, and the star and its caption are chosen from the
     * follow flag before the click listener is attached.
     */
    private void initViews() {
        setContentView(R.layout.activity_orderdetail);

        attachments = new ArrayList<OPListItemViewData>();
        Bundle bundle = this.getIntent().getExtras();
        orderId = bundle.getString("OrderId");
        orderCode = bundle.getString("OrderCode");
        focus = bundle.getBoolean("Focus");
        
        attendText = (TextView) findViewById(R.id.attendtext);
        attendStar = (ImageView) findViewById(R.id.attendstar);
        attendStar.setVisibility(View.VISIBLE);
        if (focus) {
            attendStar.setImageResource(R.drawable.order_icon_follow);
            attendText.setText(R.string.attend);
        }else
        {
            attendStar.setImageResource(R.drawable.order_icon_unfollow);
            attendText.setText(R.string.unattend);
        }
        
        attendStar.setOnClickListener(new OrderDetailFollowClickListener(OrderDetailActivity.this));

        titleView = (TextView) findViewById(R.id.orderdetail_textview);
        detailView = (WADetailView) findViewById(R.id.orderdetail_detailview);

    }

    /**
     * The dialog is shown and detailGroups reset before the request goes out, so a reload starts
     * from empty groups.
     */
    private void loadDetail() {
        progressDialog.show();
        detailGroups = new ArrayList<List<OPListItemViewData>>();
        App.log('d', OrdersListActivity.class, "get OrderDetailActivity");
        requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath,
                buildRequest(), new OrderDetailResponseHandler(this));
    }

    /**
     * Passes the order id, server address and stored session id to SoHtmlActivity with request
     * code 0. onActivityResult reacts to result code 100, not to the request code.
     */
    private void openEditOrder() {
        if (hasEditPermission(authId)) {
            Intent intent = new Intent();
            intent.putExtra("contextclass", "OrderDetailActivity");
            intent.putExtra("action", "editorder");
            intent.putExtra("orderId", orderId);
            intent.putExtra("address", ServletPaths.getServerAddress(this)
                    + ServletPaths.servletPath);
            intent.putExtra("sessionid", readPreference("SESSION_ID_SP"));
            intent.setClass(this, SoHtmlActivity.class);
            startActivityForResult(intent, 0);
        } else {
            toastMsg(getResources().getString(R.string.no_permission));
        }
    }

    /**
     * Renders each group from detailGroups, then an order-row entry and the attachment label.
     * Enabled items get a contact icon and click action only when their value and detail are both
     * non-empty.
     */
    public void bindDetail() {
        LinearLayout llTotal = (LinearLayout) findViewById(R.id.orderdetail_totalll);
        llTotal.setVisibility(View.VISIBLE);
        titleView.setText(orderCode);

        for (List<OPListItemViewData> list : detailGroups) {
            // Each group must be non-empty and its first item must have a non-null extra. A
            // "textarea" group is drawn as a single text row from its first item only, and any
            // further items are not shown.
            if (list.get(0).getExtra().equals("textarea")) {
                // A textarea group becomes one text row such as "   Remark : x" for label "Remark"
                // and value "x".
                DetailGroupView groupView = new DetailGroupView(this);
                DetailItemView itemView = new DetailItemView(this, DetailItemView.DetailItemStyle.TEXT);
                itemView.setValue("   " + list.get(0).getLabel() + " : " + list.get(0).getValue());
                groupView.addRow(itemView);
                detailView.addGroup(groupView);
                continue;
            }
            DetailGroupView groupView = new DetailGroupView(this);
            for (OPListItemViewData item : list) {
                DetailItemView itemView = null;
                if (item.isEnabled()) {
                    String name = item.getLabel();
                    String val = item.getValue();
                    String toUser = item.getDetail();
                    // The contact icon and click action appear only when both the value and detail
                    // are non-empty. Otherwise the row is plain, even if the item is clickable.
                    if ("".equals(val) || toUser == null || toUser.equals("")) {
                        itemView = new DetailItemView(this, DetailItemView.DetailItemStyle.NAME_C_VALUE);
                        itemView.setName(name);
                        itemView.setValue(val);
                    } else {
                        itemView = new DetailItemView(this, DetailItemView.DetailItemStyle.NAME_C_VALUE_ICON);
                        itemView.setName(name);
                        itemView.setValue(val);
                        String desc = item.getSubtitle();
                        itemView.setOnClickListener(new ContactClickListener(
                                OrderDetailActivity.this, toUser, desc));
                    }
                } else {
                    // Disabled items always get a plain name and value row, with no click action.
                    itemView = new DetailItemView(this, DetailItemView.DetailItemStyle.NAME_C_VALUE);
                    String name = item.getLabel();
                    String val = item.getValue();
                    itemView.setName(name);
                    itemView.setValue(val);
                    
                }
                groupView.addRow(itemView);
                
            }
            detailView.addGroup(groupView);
        }
        // A null or empty count skips the entry. "0" still shows, ending in "( 0 )".
        if (orderRowCount != null && !"".equals(orderRowCount)) {
            DetailGroupView groupView = new DetailGroupView(this);
            DetailItemView itemView = new DetailItemView(this, DetailItemView.DetailItemStyle.NAME_ICON);
            itemView.setName(getResources().getString(R.string.orderRow) + " ( " + orderRowCount
                    + " ) ");
            itemView.setOnClickListener(new OrderRowClickListener(OrderDetailActivity.this));
            groupView.addRow(itemView);
            detailView.addGroup(groupView);
        }

        // The label shows how many attachments exist, e.g. two attachments give a label ending in
        // "( 2 )". Clicking it goes to an AttachmentClickListener.
        attachmentCount = attachments.size();
        MALabelLayout customerLabelLayout = (MALabelLayout) findViewById(R.id.customer_label_layout);
        customerLabelLayout.setOnMALabelClickListener(new AttachmentClickListener(
                OrderDetailActivity.this));
        customerLabelLayout.setLabelArray(new String[] {
                "附件行" + " ( " + attachmentCount + " ) "
        });

    }

    /**
     * If "samodifyauth" access is granted and authId is non-empty, the check uses authId.
     * Otherwise it uses the fixed code "SA03010101", for example whenever authId is empty.
     */
    public boolean hasEditPermission(String authId) {
        if (PermissionManager.initPermissions(this, null).hasDispatchAccess("samodifyauth")
                && (!TextUtils.isEmpty(authId))) {
            return (PermissionManager.initPermissions(this, null).hasPermission(authId));
        } else {
            return (PermissionManager.initPermissions(this, null).hasPermission("SA03010101"));
        }
    }

    /**
     * Builds one "WA00016" instance with two actions, order detail and attachment list, each with
     * the same groupid, usrid and orderid read from preferences. When "samodifyauth" access is
     * granted, a second "WASAORDER" instance asks for the modify auth id, so everything travels in
     * one request.
     */
    public WAComponentInstancesVO buildRequest() {
        WAComponentInstancesVO vo = new WAComponentInstancesVO();
        ArrayList<WAComponentInstanceVO> instanceList = new ArrayList<WAComponentInstanceVO>();
        WAComponentInstanceVO instance = new WAComponentInstanceVO();
        instance.setComponentid("WA00016");
        Actions actions = new Actions();
        ArrayList<Action> actionList = new ArrayList<Action>();
        Action action = new Action();
        action.setActiontype(ApiMethodNames.orderDetailMethod);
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
        params.setParamlist(paramList);
        action.setParamstags(params);
        actionList.add(action);
        // A new Action, params and list are needed because the first ones are already in
        // actionList, and changing them would alter the first action.
        action = new Action();
        // 附件行数据
        action.setActiontype(ApiMethodNames.orderAttachmentListMethod);
        params = new ReqParamsVO();
        paramList = new ArrayList<ParamTagVO>();
        paramTag = new ParamTagVO("groupid", groupId);
        paramList.add(paramTag);
        paramTag = new ParamTagVO("usrid", userId);
        paramList.add(paramTag);
        paramTag = new ParamTagVO("orderid", orderId);
        paramList.add(paramTag);
        params.setParamlist(paramList);
        action.setParamstags(params);
        actionList.add(action);

        actions.setActions(actionList);
        instance.setActions(actions);
        instanceList.add(instance);
        // The second instance is built with appendAction and appendParameter chaining rather than
        // the explicit objects used above.
        if (PermissionManager.initPermissions(this, null).hasDispatchAccess("samodifyauth")) {
            instance = new WAComponentInstanceVO();
            instance.setComponentid("WASAORDER");
            instance.appendAction(ApiMethodNames.modifyAuthIdMethod)
                    .appendParameter("vouchertype", "WASAORDER")
                    .appendParameter("orderid", orderId);
            instanceList.add(instance);
        }

        vo.setWaci(instanceList);
        return vo;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("订单详情");
        actionBar.setBackEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled, and the result intent is expected to be non-null.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        case 100:
            boolean isNeedReload = data.getBooleanExtra("needReload", false);
            if (isNeedReload) {
                // bindDetail appends groups, so the old views are removed first to stop the groups
                // appearing twice.
                detailView.removeAllViews();
                loadDetail();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
        initViews();

        loadDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_attendtionmenu, menu);
        // The first menu item is taken to be the edit item. It is shown only with "editorder"
        // module access.
        if (!PermissionManager.initPermissions(this, null).hasModuleAccess("editorder")) {
            menu.getItem(0).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back returns the follow flag and order id as RESULT_OK and finishes, without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("Focus", focus);
            intent.putExtra("orderId", orderId);
            setResult(RESULT_OK, intent);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_edit_cancel) {
            openEditOrder();
        }  else if (id == R.id.action_delete_detail) {
            // 删除项不做处理
        } else if (id == android.R.id.home) {
            // Home returns the same result as the back key.
            Intent intent = new Intent();
            intent.putExtra("Focus", focus);
            intent.putExtra("orderId", orderId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onOptionsItemSelected(item);
        }

        return true;
    }

}
