/*
 * Shows the detail of one line of a return, identified by the "OrderId" and "LineId" intent
 * extras. onCreate builds the wait dialog and sets the layout, then loadDetail sends one request
 * with two actions, line detail and its attachment list, answered through ProductDetailCallback.
 * renderDetail builds the screen from the groups list and the attachmentCount field. Each group
 * becomes a name/value block or a two-column table, followed by an execute row and, when there are
 * attachments, an attachment row.
 */
package wa.android.returns.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.App;
import wa.android.common.ui.item.FreeTermLayout;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.u8.orderandproduct.R;

public class ReturnsProDetailActivity extends BadgeActionBarActivity {

    private WADetailView detailView;
    /**
     * The extra of a group's first item chooses how the group is drawn: the code at index 0 gives
     * name/value rows, and the code at index 1 gives a FreeTermLayout table. Groups with any other
     * code are skipped.
     */
    static String[] lineTypeCodes = { "0", "4" };
    List<List<OPListItemViewData>> groups;
    ArrayList<OPListItemViewData> items;
    String orderId;
    String lineId;
    WaitDialog.Builder progressDialog;
    int attachmentCount = 0;

    private void initProgress() {
        progressDialog = WaitDialog.create(this);
        progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the dialog and the detail view must exist before loadDetail shows the
        // dialog and sends the request.
        initProgress();
        initViews();
        loadDetail();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.returns_rowdetail));
        actionBar.setBackEnabled(true);
    }

    private void initViews() {
        setContentView(R.layout.activity_shipmentsproductsdetail);
        items = new ArrayList<OPListItemViewData>();
        detailView = (WADetailView) findViewById(R.id.productsdetail_detailview);
    }

    private void loadDetail() {
        // groups starts empty for each load. getExtras must not return null, since getString is
        // called on the bundle.
        groups = new ArrayList<List<OPListItemViewData>>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderId = bundle.getString("OrderId");
        lineId = bundle.getString("LineId");
        progressDialog.show();
        App.log('d', ReturnsProDetailActivity.class, "get ProductsDetailActivity");

        String url = ServletPaths.getServerAddress(this) + ServletPaths.servletPath;
        requestVO(url, buildDetailRequest(), new ProductDetailCallback(this));
    }

    @SuppressLint("WrongCall")
    public void renderDetail() {

        for (int i = 0; i < groups.size(); i++) {
            List<OPListItemViewData> group = groups.get(i);
            // Each group needs at least one item, because get(0) chooses its type.
            String lineType = group.get(0).getExtra();
            if (lineTypeCodes[0].equals(lineType)) {
                DetailGroupView groupView = new DetailGroupView(this);

                for (OPListItemViewData item : group) {
                    DetailItemView itemView = new DetailItemView(this,
                            DetailItemView.DetailItemStyle.OP_NAME_C_VALUE);
                    String name = item.getLabel();
                    String value = item.getValue();
                    itemView.setName(name);
                    itemView.setValue(value);
                    groupView.addRow(itemView);
                }
                detailView.addGroup(groupView);
            } else if (lineTypeCodes[1].equals(lineType)) {
                // The table gets its own full-size container added to the detail view, and the
                // first item's subtitle becomes its title. columns holds the labels list and then
                // the values list, with one entry per item in each.
                LinearLayout container = new LinearLayout(this);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                detailView.addView(container, containerParams);
                FreeTermLayout freeTerm = new FreeTermLayout(this, container);
                freeTerm.setTitle(group.get(0).getSubtitle());
                List<List<String>> columns = new ArrayList<List<String>>();
                if (lineTypeCodes[1].equals(lineType)) {
                    List<String> labels = new ArrayList<String>();
                    List<String> values = new ArrayList<String>();
                    for (OPListItemViewData item : group) {
                        labels.add(item.getLabel());
                        values.add(item.getValue());
                    }
                    columns.add(labels);
                    columns.add(values);
                }
                freeTerm.setColumns(columns);
                freeTerm.buildView();
            }
        }

        // The execute row is added whenever orderId differs from the empty string, including when
        // orderId is null.
        if (!"".equals(orderId)) {
            DetailGroupView orderGroup = new DetailGroupView(this);
            DetailItemView executeView = new DetailItemView(this, DetailItemView.DetailItemStyle.NAME_ICON);

            executeView.setName(this.getResources().getString(R.string.returns_execute));
            executeView.setOnClickListener(new ExecuteClickListener(this));
            orderGroup.addRow(executeView);
            detailView.addGroup(orderGroup);
        }
        // Example: an attachmentCount of 3 shows the attachment label followed by " ( 3 ) ".
        if (attachmentCount != 0) {
            DetailGroupView attachmentGroup = new DetailGroupView(this);
            DetailItemView attachmentView = new DetailItemView(this, DetailItemView.DetailItemStyle.NAME_ICON);
            attachmentView.setName(this.getResources().getString(R.string.attachment_row) + " ( "
                    + attachmentCount + " ) ");
            attachmentView.setOnClickListener(new AttachmentClickListener(this));
            attachmentGroup.addRow(attachmentView);
            detailView.addGroup(attachmentGroup);
        }
    }

    public WAComponentInstancesVO buildDetailRequest() {

        // Both actions carry the same four parameters, so orderId and lineId must be set before
        // this call, as loadDetail does. The line detail action comes first, then the attachment
        // list action.
        WAComponentInstancesVO wacis = new WAComponentInstancesVO();
        List<WAComponentInstanceVO> waciList = new ArrayList<WAComponentInstanceVO>();

        WAComponentInstanceVO wac = new WAComponentInstanceVO();
        wac.setComponentid("WASADISPATCHRETURNVIEW");
        Actions actions = new Actions();
        List<Action> actionList = new ArrayList<Action>();
        Action action = new Action();
        action.setActiontype(ApiMethodNames.dispatchReturnProductDetailMethod);
        ReqParamsVO reqParams = new ReqParamsVO();
        List<ParamTagVO> paramList = new ArrayList<ParamTagVO>();

        String groupId = readPreference("GROUP_ID");
        String userId = readPreference("USER_ID");

        ParamTagVO pt = new ParamTagVO("groupid", groupId);
        paramList.add(pt);
        pt = new ParamTagVO("usrid", userId);
        paramList.add(pt);
        pt = new ParamTagVO("dispatchid", orderId);
        paramList.add(pt);
        pt = new ParamTagVO("lineid", lineId);
        paramList.add(pt);
        
        reqParams.setParamlist(paramList);
        action.setParamstags(reqParams);
        actionList.add(action);

        Action attachmentAction = new Action();
        attachmentAction.setActiontype(ApiMethodNames.dispatchReturnProductAttachmentListMethod);
        ReqParamsVO attachmentParams = new ReqParamsVO();
        List<ParamTagVO> attachmentParamList = new ArrayList<ParamTagVO>();

        String attachmentGroupId = readPreference("GROUP_ID");
        String attachmentUserId = readPreference("USER_ID");

        ParamTagVO attachmentTag = new ParamTagVO("groupid", attachmentGroupId);
        attachmentParamList.add(attachmentTag);
        attachmentTag = new ParamTagVO("usrid", attachmentUserId);
        attachmentParamList.add(attachmentTag);
        attachmentTag = new ParamTagVO("dispatchid", orderId);
        attachmentParamList.add(attachmentTag);
        attachmentTag = new ParamTagVO("lineid", lineId);
        attachmentParamList.add(attachmentTag);
        
        attachmentParams.setParamlist(attachmentParamList);
        attachmentAction.setParamstags(attachmentParams);
        actionList.add(attachmentAction);
        
        actions.setActions(actionList);
        wac.setActions(actions);

        waciList.add(wac);
        wacis.setWaci(waciList);

        return wacis;
    }

}
