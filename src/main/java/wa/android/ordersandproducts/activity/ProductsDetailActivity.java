/*
 * Shows the detail of one order line and, when present, a row linking to its attachments. onCreate
 * prepares the wait dialog and layout, then loadData reads the order and line ids from the intent
 * and sends one request holding two actions: line detail and attachment list. The reply goes to a
 * ProductsDetailCallback built on this activity. buildDetailRows then renders the shared sections
 * list and attachmentCount into detailView, so both must be filled before it is called. Sections
 * tagged "0" become name/value groups and sections tagged "4" become a FreeTermLayout table; fixed
 * execute and attachment groups are appended after them.
 */
package wa.android.ordersandproducts.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;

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
import wa.android.common.view.DetailItemView.DetailItemStyle;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.common.ui.item.FreeTermLayout;
import wa.android.u8.orderandproduct.R;

public class ProductsDetailActivity extends BadgeActionBarActivity {

    private WADetailView detailView;
    String orderId;
    String lineId;

    ArrayList<OPListItemViewData> items;
    List<List<OPListItemViewData>> sections;
    /**
     * Section tags matched against the extra of a section's first item: index 0 ("0") selects a
     * name/value group, index 1 ("4") selects a FreeTermLayout table.
     */
    static String[] viewTypes = {"0", "4"};
    WaitDialog.Builder progressDialog;
    /**
     * Zero hides the attachment row; any other value is shown in its label.
     */
    int attachmentCount = 0;

    /**
     * The dialog cannot be dismissed by the user, and it must exist before loadData calls show().
     */
    private void initProgressDialog() {
        progressDialog = WaitDialog.create(this);
        progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
        progressDialog.setCancelable(false);
    }

    private void initView() {
        setContentView(R.layout.activity_productsdetail);
        detailView = (WADetailView) findViewById(R.id.productsdetail_detailview);
    }

    /**
     * Each call replaces sections and items with new empty lists, so rows from an earlier load are
     * not kept in these fields.
     */
    private void loadData() {

        sections = new ArrayList<List<OPListItemViewData>>();
        items = new ArrayList<OPListItemViewData>();

        // getExtras() is dereferenced directly, so starting this activity without extras throws a
        // NullPointerException.
        Bundle extras = this.getIntent().getExtras();

        // Keys are case-sensitive, and a missing key yields null. A null orderId still gets the
        // execute row, because only an empty string suppresses it.
        orderId = extras.getString("OrderId");
        lineId = extras.getString("LineId");

        progressDialog.show();

        App.log('d', ProductsDetailActivity.class, "get " + ProductsDetailActivity.class.getSimpleName());
        // buildRequestVO reads orderId and lineId, so they must be assigned before this call.
        requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath, buildRequestVO(),
                new ProductsDetailCallback(this));

    }

    @SuppressLint("WrongCall")
    public void buildDetailRows() {

        // Sections are rendered in list order, so the server's section order is the on-screen
        // order.
        int secLen = sections.size();

        for (int i = 0; i < secLen; i++) {

            List<OPListItemViewData> secData = sections.get(i);
            // The first item's extra decides the layout for the whole section. An empty section
            // makes get(0) throw, and a tag other than "0" or "4" skips the section without adding
            // anything.
            String viewType = secData.get(0).getExtra();

            if (viewTypes[0].equals(viewType)) {

                DetailGroupView group = new DetailGroupView(this);

                for (OPListItemViewData data : secData) {

                    // Each item becomes one row, with its label as the name and its value as the
                    // value.
                    DetailItemView row = new DetailItemView(this, DetailItemStyle.NAME_C_VALUE);
                    String name = data.getLabel();
                    String value = data.getValue();
                    row.setName(name);
                    row.setValue(value);
                    group.addRow(row);

                }
                detailView.addGroup(group);

            } else if (viewTypes[1].equals(viewType)) {

                LinearLayout.LayoutParams params;
                LinearLayout convertview;
                LinearLayout layout = new LinearLayout(this);
                // For type "4" a fresh full-size LinearLayout is added to detailView first and
                // then handed to FreeTermLayout as the container it builds into.
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                convertview = layout;
                detailView.addView(convertview, params);

                // The table builds into convertview, which was already attached to detailView
                // above, and takes its title from the first item's subtitle.
                FreeTermLayout freeTermLayout = new FreeTermLayout(this, convertview);

                freeTermLayout.setTitle(secData.get(0).getSubtitle());
                // The table gets two columns, labels then values. For example, items (Qty,5) and
                // (Price,10) give [[Qty,Price],[5,10]].
                List<List<String>> valuelist = new ArrayList<List<String>>();

                if (viewTypes[1].equals(viewType)) {

                    List<String> labels = new ArrayList<String>();
                    List<String> values = new ArrayList<String>();
                    for (OPListItemViewData data : secData) {
                        labels.add(data.getLabel());
                        values.add(data.getValue());
                    }

                    valuelist.add(labels);
                    valuelist.add(values);

                }

                // Columns must be set before buildView() so the table is built from them.
                freeTermLayout.setColumns(valuelist);
                freeTermLayout.buildView();

            }

        }

        // Only an empty orderId hides the execute row, since a null one makes the equals check
        // false.
        if (!"".equals(orderId)) {

            DetailGroupView group = new DetailGroupView(this);

            DetailItemView row = new DetailItemView(this, DetailItemStyle.NAME_ICON);
            row.setName(getResources().getString(R.string.orderExecute));
            // The listener holds this activity, so it can reach orderId and lineId when the row is
            // tapped.
            row.setOnClickListener(new OrderExecuteClickListener(this));
            group.addRow(row);

            detailView.addGroup(group);

        }

        if (attachmentCount != 0) {

            DetailGroupView group = new DetailGroupView(this);

            DetailItemView row = new DetailItemView(this, DetailItemStyle.NAME_ICON);
            // With attachmentCount 3 the label reads "<attachmentRow> ( 3 ) ".
            row.setName(new StringBuilder(getResources().getString(R.string.attachmentRow))
                    .append(" ( ").append(attachmentCount).append(" ) ").toString());
            row.setOnClickListener(new AttachmentListClickListener(this));
            group.addRow(row);

            detailView.addGroup(group);

        }

    }

    /**
     * Builds one component instance "WA00016" that carries two actions in order. The detail action
     * sends groupid, usrid, orderid and lineid; the attachment-list action sends lineid and
     * orderid.
     */
    public WAComponentInstancesVO buildRequestVO() {

        WAComponentInstancesVO reqWaCInstancesVO = new WAComponentInstancesVO();
        ArrayList<WAComponentInstanceVO> waCInstanceVOArr = new ArrayList<WAComponentInstanceVO>();
        WAComponentInstanceVO instance = new WAComponentInstanceVO();
        instance.setComponentid("WA00016");
        Actions actions = new Actions();
        ArrayList<Action> actionList = new ArrayList<Action>();
        Action eachAction = new Action();
        eachAction.setActiontype(ApiMethodNames.orderProductDetailMethod);
        ReqParamsVO paramsVO = new ReqParamsVO();
        ArrayList<ParamTagVO> paramslist = new ArrayList<ParamTagVO>();

        // The group and user ids are read from stored preferences each time the request is built.
        String groupId = readPreference("GROUP_ID");
        String userId = readPreference("USER_ID");

        paramslist.add(new ParamTagVO("groupid", groupId));
        paramslist.add(new ParamTagVO("usrid", userId));
        paramslist.add(new ParamTagVO("orderid", orderId));
        paramslist.add(new ParamTagVO("lineid", lineId));
        paramsVO.setParamlist(paramslist);
        eachAction.setParamstags(paramsVO);
        actionList.add(eachAction);

        // The attachment list rides in the same request as the detail, so a single response
        // carries both.
        Action attachmentAction = new Action();
        attachmentAction.setActiontype(ApiMethodNames.orderProductAttachmentListMethod);
        ReqParamsVO attachmentParamsVO = new ReqParamsVO();
        List<ParamTagVO> attachmentParamslist = new ArrayList<ParamTagVO>();
        attachmentParamslist.add(new ParamTagVO("lineid", lineId));
        attachmentParamslist.add(new ParamTagVO("orderid", orderId));
        attachmentParamsVO.setParamlist(attachmentParamslist);
        attachmentAction.setParamstags(attachmentParamsVO);
        actionList.add(attachmentAction);

        actions.setActions(actionList);
        instance.setActions(actions);
        waCInstanceVOArr.add(instance);
        reqWaCInstancesVO.setWaci(waCInstanceVOArr);

        return reqWaCInstancesVO;

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.order_product_detail));
        actionBar.setBackEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the dialog must exist before loadData shows it, and the layout must
        // be set before rows are added to detailView.
        super.onCreate(savedInstanceState);
        initProgressDialog();
        initView();
        loadData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end_x;
        float end_y;
        float distanceX;
        float distanceY;

        // Every branch ends in super.onTouchEvent(event), so the value returned matches the
        // superclass for every action.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 获得手指按下时的x，y坐标
                event.getX();
                event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 获得手指抬起时的x，y坐标
                end_x = event.getX();
                end_y = event.getY();

                distanceX = 0 - end_x;
                distanceY = 0 - end_y;

                if ((Math.abs(distanceX) > 40)) {
                    if ((Math.abs(distanceY) > 40)) {
                        return super.onTouchEvent(event);
                    }
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
