/*
 * Shows the sale orders related to one product as an expandable list grouped by name.
 * initActionBar reads ProductId, StartLine, Count and title from the intent, and buildRequestVO
 * sends those fields, so they must be set before the request is built. loadData empties the shared
 * OrderListCache, shows the wait dialog and sends the request with a SaleOrderCallback.
 * refreshList renders the cache's group names and order groups, expanding every group.
 * onActivityResult writes a returned selection flag into the cache and re-renders. onDestroy saves
 * the cache's order index map to a preference file named after the current user and group.
 */
package wa.android.ordersandproducts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.ordersandproducts.adapter.OrderExpandableAdapter;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.u8.orderandproduct.R;

public class SaleOrderActivity extends BadgeActionBarActivity {

    private ExpandableListView orderListView;
    private OrderExpandableAdapter orderAdapter;
    WaitDialog.Builder progressDialog;

    // Product Id
    private String productId;
    // Start line;
    private String startLine;
    // Count
    private String count;
    //title
    private String title;

    /**
     * Builds a name-safe key. It starts with "_", keeps ASCII digits and letters, turns ':'
     * through '@' into '_' and drops every other character. For example, "ab-1@x" gives "_ab1_x"
     * and "" gives "_"; a null argument throws on length().
     */
    private String toKey(String str) {

        int strlen = str.length();
        char charac;

        StringBuilder st = new StringBuilder();
        st.append("_");

        for (int i = 0; i < strlen; i++) {

            charac = str.charAt(i);

            // && binds tighter than ||, so this tests three separate ranges: digits, lower case
            // and upper case.
            if (charac >= '0' && charac <= '9'
                    || charac <= 'z' && charac >= 'a'
                    || charac <= 'Z' && charac >= 'A') {

                st.append(String.valueOf(charac));

            } else if (charac <= '@' && charac >= ':') {

                st.append('_');

            }

        }

        return st.toString();

    }

    private void initProgressDialog() {

        progressDialog = WaitDialog.create(this);
        progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
        progressDialog.setCancelable(false);

    }

    private void initView() {

        setContentView(R.layout.activity_saleorder);

    }

    private void loadData() {

        // Emptying the cache first keeps results from an earlier screen from mixing with this
        // request's results.
        OrderListCache.getInstance().getGroupNames().clear();
        OrderListCache.getInstance().getOrderGroups().clear();
        // 显示
        progressDialog.show();
        requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath, buildRequestVO(),
                new SaleOrderCallback(this));

    }

    // 刷新界面
    public void refreshList() {
        LinearLayout total = (LinearLayout) findViewById(R.id.saleorder_totalll);
        TextView tiptext = null;
        // The totals panel is made visible before the emptiness check, so it shows in both cases.
        total.setVisibility(View.VISIBLE);

        List<String> names = OrderListCache.getInstance().getGroupNames();
        List<List<OPListItemViewData>> groups = OrderListCache.getInstance().getOrderGroups();

        // The list view must be looked up before showEmptyState, which reads orderListView.
        orderListView = (ExpandableListView) findViewById(R.id.saleorder_expandablelistview);

        // Either list being empty is treated as no data.
        if (names.isEmpty() || groups.isEmpty()) {

            showEmptyState(true);

        } else {

            showEmptyState(false);
            // Counts orders across all groups; the tip appears only when the total is exactly 200
            // (199 or 201 shows nothing), and it is never hidden again here.
            int size = 0;
            // 判断效果
            for (List<OPListItemViewData> group : groups) {
                size += group.size();
            }
            if (size == 200) {
                tiptext = (TextView) findViewById(R.id.saleorder_tiptext);
                tiptext.setVisibility(View.VISIBLE);
            }

            // 创建新的适配器
            orderAdapter = new OrderExpandableAdapter(this);
            orderAdapter.setChildren(groups);
            orderAdapter.setGroups(names);

            // 设置新的渲染器
            orderListView.setAdapter(orderAdapter);

            // Expands every group so all orders are visible at once.
            for (int i = 0; i < names.size(); i++) {

                orderListView.expandGroup(i);

            }

            orderListView.setSelector(R.color.transparent);

            // 设置监听器
            orderListView.setOnGroupClickListener(new SaleOrderGroupClickListener(this));
            // The child listener receives the same cache lists, so it sees the flags
            // onActivityResult changes.
            orderListView.setOnChildClickListener(new SaleOrderChildClickListener(this, groups));

        }

    }

    /**
     * Both paths first clear the placeholder container, so calls never stack a second empty-state
     * view.
     */
    public void showEmptyState(boolean isEmpty) {
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.saleorder_nulllinearlayout);
        emptyLayout.removeAllViews();
        if (isEmpty) {
            orderListView.setVisibility(View.GONE);
            View layout_null_data = View.inflate(this, R.layout.layout_nulldata, null);
            emptyLayout.addView(layout_null_data);
        } else {
            orderListView.setVisibility(View.VISIBLE);
            emptyLayout.removeAllViews();
        }
    }

    // 构建网络请求
    public WAComponentInstancesVO buildRequestVO() {

        WAComponentInstancesVO reqWaCInstancesVO = new WAComponentInstancesVO();
        ArrayList<WAComponentInstanceVO> waCInstanceVOArr = new ArrayList<WAComponentInstanceVO>();
        WAComponentInstanceVO instance = new WAComponentInstanceVO();
        instance.setComponentid("WA00016");
        Actions actions = new Actions();
        ArrayList<Action> actionList = new ArrayList<Action>();
        Action eachAction = new Action();
        eachAction.setActiontype(ApiMethodNames.proSaleOrderMethod);
        ReqParamsVO paramsVO = new ReqParamsVO();
        ArrayList<ParamTagVO> paramslist = new ArrayList<ParamTagVO>();

        String groupId = readPreference("GROUP_ID");
        String userId = readPreference("USER_ID");

        paramslist.add(new ParamTagVO("groupid", groupId));
        paramslist.add(new ParamTagVO("usrid", userId));
        // These values come from intent extras and are sent as they are, including null when an
        // extra was absent.
        paramslist.add(new ParamTagVO("id", productId));
        paramslist.add(new ParamTagVO("startline", startLine));
        paramslist.add(new ParamTagVO("count", count));
        paramsVO.setParamlist(paramslist);
        eachAction.setParamstags(paramsVO);
        actionList.add(eachAction);
        actions.setActions(actionList);
        instance.setActions(actions);
        waCInstanceVOArr.add(instance);
        reqWaCInstancesVO.setWaci(waCInstanceVOArr);

        return reqWaCInstancesVO;

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.related_sale_order));
        actionBar.setBackEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The custom action-bar view shows the passed title in its text_date field.
        final View customView = inflater.inflate(R.layout.layout_checkrecord_actionbar, null);

        TextView titleText = (TextView) customView.findViewById(R.id.text_date);

        // getExtras() is used without a check, so starting the activity without extras throws a
        // NullPointerException.
        Bundle extras = this.getIntent().getExtras();

        productId = extras.getString("ProductId");
        startLine = extras.getString("StartLine");
        count = extras.getString("Count");
        title = extras.getString("title");
        titleText.setText(title);

        actionBar.setCustomView(customView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A missing "Focus" extra counts as not selected, matching is
        // on each order's extra, and refreshList then rebuilds the adapter to show the change.
        switch (resultCode) {
            case Activity.RESULT_OK:
                boolean isSelected = data.getBooleanExtra("Focus", false);
                String orderId = data.getStringExtra("orderId");
                List<List<OPListItemViewData>> orders = OrderListCache.getInstance().getOrderGroups();
                int size = orders.size();
                for (int i = 0; i < size; i++) {
                    int childsize = orders.get(i).size();
                    for (int j = 0; j < childsize; j++) {
                        if (orderId.equals(OrderListCache.getInstance().getOrderGroups().get(i).get(j).getExtra())) {
                            OrderListCache.getInstance().getOrderGroups().get(i).get(j).setSelected(isSelected);
                        }
                    }
                }
                refreshList();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
        initView();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each part goes through toKey, so the file name has only letters, digits and underscores.
        // Ids "u1" and "g1", code "C" and name "Bob" give "_u1__g1__C__Boborderdb".
        String groupId = toKey(readPreference("GROUP_ID"));
        String userId = toKey(readPreference("USER_ID"));
        String groupCode = toKey(readPreference("GROUP_CODE"));
        String userName = toKey(readPreference("USER_NAME"));

        StringBuilder sb = new StringBuilder();

        sb.append(userId).append("_");
        sb.append(groupId).append("_");
        sb.append(groupCode).append("_");
        sb.append(userName);
        sb.append("orderdb");
        String dbName = sb.toString();

        Map<String, Integer> idMap = OrderListCache.getInstance().getOrderIndexMap();

        SharedPreferences pre = getSharedPreferences(dbName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pre.edit();
        // Clearing first makes the file hold exactly the current index map, with no stale ids.
        editor.clear();
        for (Map.Entry<String, Integer> e : idMap.entrySet()) {
            editor.putInt(e.getKey(), e.getValue().intValue());
        }
        // commit() writes synchronously, so the map is stored before onDestroy returns.
        editor.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean keepProcessing = true;
        switch (item.getItemId()) {
            // Home returns RESULT_OK with the original intent and closes the screen, reporting the
            // event as handled.
            case android.R.id.home: {
                // 导航跳转
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
            break;
            default: {
                keepProcessing = super.onOptionsItemSelected(item);
            }
            break;
        }
        return keepProcessing;
    }

}
