/*
 * Shows returns as an expandable grouped list, filtered by time range, grouping and search text,
 * and paged 25 at a time. onCreate checks a permission and, when it is granted, clears the shared
 * ReturnIdMap group lists and sends loadData's request. Later loads go through loadMore with
 * buildSearchRequest, and refreshList binds whatever ReturnIdMap holds to the list. The fields
 * groupCode, condition, startLine, pageCount and timeRange are the request state read by both
 * request builders. ReturnIdMap's order index map is written to per-user SharedPreferences in
 * onDestroy and read back in onStart while needsDbRestore is set, and onRestart clears that flag.
 */
package wa.android.returns.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.MenuHelper;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.SearchBarView;
import wa.android.common.view.WAEXLoadListView;
import wa.android.config.ApiMethodNames;
import wa.android.config.PermissionManager;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.ordersandproducts.activity.SoHtmlActivity;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.returns.adapter.ExpandableReturnsAdapter;
import wa.android.returns.index.ReturnIdMap;
import wa.android.u8.orderandproduct.R;

public class ReturnsListActivity extends BadgeActionBarActivity {

    public static enum Side {
        LEFT, RIGHT
    }

    /**
     * Threshold used in refreshList: an order count below it turns loading more off. It matches
     * pageCount, the page size the requests ask for.
     */
    private final int pageSize = 25;

    private final String menuIndexKey = "menuIndex";
    private boolean isPaused = false;
    private boolean isFirstStart = true;
    private boolean needsReload;
    private boolean needsDbRestore = true;
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    /**
     * When either pending flag is set, refreshList keeps the bound adapter and only notifies it,
     * then calls onRefreshComplete and clears the flag. loadMore hides the list only when both
     * flags are clear. pendingLoadMore starts true, but the first refreshList still binds fully
     * because the list has no adapter yet.
     */
    boolean pendingRefresh = false;
    boolean pendingLoadMore = true;
    boolean searchMode = false;
    Context context;
    /**
     * Filled in initViews with four time-range labels and three grouping labels, each mapped to
     * the code form sent in requests, such as the defaults "thisweek" and "date" below.
     */
    HashMap<String, String> labelToCode;
    Button showTypeButton;
    Button handleTypeButton;
    WaitDialog.Builder progressDialog;
    android.support.v7.widget.PopupMenu timeRangeMenu;
    android.support.v7.widget.PopupMenu groupCodeMenu;
    List<OPListItemViewData> items = new ArrayList<OPListItemViewData>();

    // 要传递的请求参数
    String groupCode = "date";
    /**
     * Sent only by buildSearchRequest; buildInitRequest always sends an empty condition instead.
     */
    String condition = "";
    private String searchKey;
    String startLine = "1";
    private String pageCount = "25";
    String timeRange = "thisweek";
    // 导航框
    private String[] navItems;
    private int menuIndex;
    WAEXLoadListView listView;
    SearchBarView searchBar;
    ExpandableReturnsAdapter adapter;
    ReturnIdMap dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must exist before loadData below calls show on it.
        initProgress();
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        needsReload = true;
        // With the permission granted, the shared group names and order groups are emptied before
        // the first request, so the list is built only from the new response.
        boolean perm = PermissionManager.initPermissions(this, null)
                .hasPermission("SA03020301");

        if (perm) {
            if (needsReload) {
                ReturnIdMap.getInstance().getGroupNames().clear();
                ReturnIdMap.getInstance().getOrderGroups().clear();
                loadData();
                needsReload = false;
            } else if (listView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            String notice = this.getString(R.string.no_permission);
            toastMsg(notice);
            isFirstStart = false;
        }
        isFirstStart = false;

        // The content view is set after the request is sent; views from the layout can be looked
        // up only from here on.
        setContentView(R.layout.layout_activity_orderslist);

        initViews();

        searchBar = (SearchBarView) findViewById(R.id.show_searchbar);

        if (!PermissionManager.initPermissions(this, null)
                .hasPermission("SA03020301")) {
            initSearch();
        }

        listView = (WAEXLoadListView) findViewById(R.id.orderslist_expandablelistview);
        // The adapter is created once, and every later refreshList reuses it.
        if (adapter == null) {
            adapter = new ExpandableReturnsAdapter(this);
        }

        listView.setOnRefreshListener(new RefreshListener(this));
    }

    private void initProgress() {
        progressDialog = WaitDialog.create(this);
        progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
        progressDialog.setCancelable(false);
    }

    private void initViews() {
        labelToCode = new HashMap<String, String>();
        labelToCode.put("本周", "thisweek");
        labelToCode.put("上周", "lastweek");
        labelToCode.put("本月", "thismonth");
        labelToCode.put("全部", "all");
        labelToCode.put("日期", "date");
        labelToCode.put("客户", "customer");
        labelToCode.put("业务员", "salesman");

        showTypeButton = (Button) findViewById(R.id.btnShowType);
        handleTypeButton = (Button) findViewById(R.id.btnHandleType);

        String[] showTypeNames = getResources().getStringArray(R.array.order_date_names);
        String[] handleTypeNames = getResources().getStringArray(R.array.order_groupcode_names);

        showTypeButton.setOnClickListener(new TimeRangeMenuClickListener(this));
        handleTypeButton.setOnClickListener(new GroupCodeMenuClickListener(this));
    }

    public void initSearch() {
        // The search history key joins the sanitized user id, group id, group code and user name
        // with "_" plus a fixed suffix, so each user gets their own history. The current condition
        // description from ReturnIdMap is passed as the initial search text.
        dataManager = ReturnIdMap.getInstance();
        searchKey = dataManager.getConditionDesc();

        final ListView searchListView = (ListView) findViewById(R.id.search_listview_order);
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.orderslist_framelayout_order);

        String groupId = sanitizeKey(readPreference("GROUP_ID"));
        String userId = sanitizeKey(readPreference("USER_ID"));
        String groupCode = sanitizeKey(readPreference("GROUP_CODE"));
        String userName = sanitizeKey(readPreference("USER_NAME"));
        String dbkey = userId + "_" + groupId + "_" + groupCode + "_" + userName
                + "crm_returnsearchhistory";
        searchBar.setup(dbkey, searchKey, new SearchActionListener(this, searchListView,
                frameLayout));

        searchListView.setOnItemClickListener(new ListItemClickListener(this));
    }

    private String sanitizeKey(String str) {
        // Builds a key-safe string: a leading "_", then each ASCII letter or digit kept, each
        // character from ':' to '@' turned into "_", and all other characters dropped. Example:
        // "g:1 x" gives "_g_1x". str must not be null, since length() is called on it.
        StringBuilder buf = new StringBuilder();
        int len = str.length();
        buf.append("_");
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if ((ch <= '9' && ch >= '0') || (ch <= 'z' && ch >= 'a') || (ch <= 'Z' && ch >= 'A')) {
                buf.append(String.valueOf(ch));
            } else if (ch <= '@' && ch >= ':') {
                buf.append('_');
            }
        }

        return buf.toString();
    }

    /**
     * 装载ListView
     */
    public void refreshList() {

        // Both the group names and the child lists must be non-empty for the list to show;
        // otherwise the empty-data view replaces it.
        dataManager = ReturnIdMap.getInstance();
        List<String> groups = dataManager.getGroupNames();
        List<List<OPListItemViewData>> children = dataManager.getOrderGroups();
        if (groups.size() > 0 && children.size() > 0) {
            showEmptyView(false, Side.RIGHT);
            listView.setVisibility(View.VISIBLE);
            // A full rebind (titles, children, setAdapter) happens when no adapter is attached
            // yet, or when neither refresh nor load-more is pending. While one of them is pending,
            // the adapter is only notified of the change.
            if (listView.getAdapter() == null || !(pendingRefresh || pendingLoadMore)) {
                adapter.setGroupTitles(dataManager.getGroupNames());
                adapter.setChildItems(dataManager.getOrderGroups());
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            int groupCount = dataManager.getGroupNames().size();
            // Every group is expanded after each bind or notify.
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }

            listView.setSelector(android.R.color.transparent);
            listView.setOnGroupClickListener(new GroupClickListener(this));
            listView.setOnChildClickListener(new ChildClickListener(this));

            // Both pending flags end the same way: the list's refresh indicator is completed and
            // the flag is cleared, so the next refreshList does a full rebind.
            if (pendingRefresh) {
                listView.onRefreshComplete();
                pendingRefresh = false;
            }

            if (pendingLoadMore) {
                listView.onRefreshComplete();
                pendingLoadMore = false;
            }

            // Example: an order count of 18 is below pageSize 25, so setCanLoad(false); a count of
            // 25 or more keeps loading enabled.
            int actualCount = dataManager.getOrderCount();

            if (actualCount < pageSize) {
                listView.setCanLoad(false);
            } else {
                listView.setCanLoad(true);
            }
        } else {
            showEmptyView(true, Side.RIGHT);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * 判断查询是否为空
     */
    public void showEmptyView(boolean show, Side side) {
        LinearLayout nullLayout = (LinearLayout) findViewById(R.id.orderslist_nulllinearlayout_order);
        // The placeholder container is cleared on every call, so repeated calls never stack more
        // than one null-data view.
        nullLayout.removeAllViews();
        if (show) {
            listView.setVisibility(View.GONE);
            View nullView = View.inflate(this, R.layout.layout_nulldata, null);
            nullLayout.addView(nullView);
        } else {
            listView.setVisibility(View.VISIBLE);
            nullLayout.removeAllViews();
        }
    }

    public void loadData() {
        // The wait dialog is shown before the request is sent; the response goes to
        // ListGroupsCallback.
        progressDialog.show();
        String url = ServletPaths.getServerAddress(this) + ServletPaths.servletPath;
        requestVO(url, buildInitRequest(), new ListGroupsCallback(this));
    }

    public void loadMore() {

        // With neither refresh nor load-more pending, the old list and empty view are hidden while
        // the new search request runs. During a pull refresh or load-more they stay visible.
        if (!pendingRefresh && !pendingLoadMore) {
            LinearLayout nullLayout = (LinearLayout) findViewById(R.id.orderslist_nulllinearlayout_order);
            nullLayout.removeAllViews();
            listView.setVisibility(View.GONE);
        }
        String url = ServletPaths.getServerAddress(this) + ServletPaths.servletPath;
        requestVO(url, buildSearchRequest(), new OrderListCallback(this));
    }

    public WAComponentInstancesVO buildInitRequest() {

        // Builds one component instance carrying three actions in this order: return groups,
        // return conditions, then the list page. The first two send only groupid and usrid. The
        // list action also sends groupcode, startline, count and pubtimerange from the fields,
        // with condition fixed to empty.
        WAComponentInstancesVO wacis = new WAComponentInstancesVO();
        List<WAComponentInstanceVO> waciList = new ArrayList<WAComponentInstanceVO>();

        WAComponentInstanceVO wac = new WAComponentInstanceVO();
        wac.setComponentid("WASADISPATCHRETURNVIEW");
        Actions actions = new Actions();
        List<Action> actionList = new ArrayList<Action>();

        Action action = new Action();
        action.setActiontype(ApiMethodNames.dispatchReturnGroupsMethod);
        ReqParamsVO reqParams = new ReqParamsVO();
        List<ParamTagVO> paramList = new ArrayList<ParamTagVO>();

        String groupId = readPreference("GROUP_ID");
        String usrId = readPreference("USER_ID");
        ParamTagVO pt = new ParamTagVO("groupid", groupId);
        paramList.add(pt);
        pt = new ParamTagVO("usrid", usrId);
        paramList.add(pt);
        reqParams.setParamlist(paramList);

        action.setParamstags(reqParams);
        actionList.add(action);

        Action conditionAction = new Action();
        conditionAction.setActiontype(ApiMethodNames.dispatchReturnConditionMethod);
        ReqParamsVO conditionParams = new ReqParamsVO();
        List<ParamTagVO> conditionParamList = new ArrayList<ParamTagVO>();
        String conditionGroupId = readPreference("GROUP_ID");
        String conditionUserId = readPreference("USER_ID");
        ParamTagVO conditionGroupIdTag = new ParamTagVO("groupid", conditionGroupId);
        conditionParamList.add(conditionGroupIdTag);
        ParamTagVO conditionUserIdTag = new ParamTagVO("usrid", conditionUserId);
        conditionParamList.add(conditionUserIdTag);
        conditionParams.setParamlist(conditionParamList);
        conditionAction.setParamstags(conditionParams);
        actionList.add(conditionAction);

        Action listAction = new Action();
        listAction.setActiontype(ApiMethodNames.dispatchReturnListMethod);
        ReqParamsVO listParams = new ReqParamsVO();
        List<ParamTagVO> listParamList = new ArrayList<ParamTagVO>();

        String listGroupId = readPreference("GROUP_ID");
        String listUserId = readPreference("USER_ID");
        ParamTagVO listGroupIdTag = new ParamTagVO("groupid", listGroupId);
        listParamList.add(listGroupIdTag);
        pt = new ParamTagVO("usrid", listUserId);
        listParamList.add(pt);
        pt = new ParamTagVO("groupcode", groupCode);
        listParamList.add(pt);
        pt = new ParamTagVO("condition", "");
        listParamList.add(pt);
        pt = new ParamTagVO("startline", startLine);
        listParamList.add(pt);
        pt = new ParamTagVO("count", pageCount);
        listParamList.add(pt);
        pt = new ParamTagVO("pubtimerange", timeRange);
        listParamList.add(pt);

        listParams.setParamlist(listParamList);
        listAction.setParamstags(listParams);
        actionList.add(listAction);

        actions.setActions(actionList);
        wac.setActions(actions);

        waciList.add(wac);
        wacis.setWaci(waciList);

        return wacis;

    }

    /**
     * 构建搜索请求
     */
    public WAComponentInstancesVO buildSearchRequest() {

        // Uses the same component and list action as the third action of buildInitRequest, but
        // alone and with the current condition field, so it fetches only a page of the list.
        WAComponentInstancesVO wacis = new WAComponentInstancesVO();
        List<WAComponentInstanceVO> waciList = new ArrayList<WAComponentInstanceVO>();

        WAComponentInstanceVO wac = new WAComponentInstanceVO();
        wac.setComponentid("WASADISPATCHRETURNVIEW");
        Actions actions = new Actions();
        List<Action> actionList = new ArrayList<Action>();

        Action action = new Action();
        action.setActiontype(ApiMethodNames.dispatchReturnListMethod);
        ReqParamsVO reqParams = new ReqParamsVO();
        List<ParamTagVO> paramList = new ArrayList<ParamTagVO>();

        String groupIdSearch = readPreference("GROUP_ID");
        String usrIdSearch = readPreference("USER_ID");

        ParamTagVO pt = new ParamTagVO("groupid", groupIdSearch);
        paramList.add(pt);
        pt = new ParamTagVO("usrid", usrIdSearch);
        paramList.add(pt);
        pt = new ParamTagVO("groupcode", groupCode);
        paramList.add(pt);

        pt = new ParamTagVO("condition", condition);
        paramList.add(pt);

        pt = new ParamTagVO("startline", startLine);
        paramList.add(pt);
        pt = new ParamTagVO("count", pageCount);
        paramList.add(pt);
        pt = new ParamTagVO("pubtimerange", timeRange);
        paramList.add(pt);

        reqParams.setParamlist(paramList);
        action.setParamstags(reqParams);
        actionList.add(action);

        actions.setActions(actionList);
        wac.setActions(actions);

        waciList.add(wac);
        wacis.setWaci(waciList);

        return wacis;

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        // The menu titles feed a list-navigation spinner. The selected entry comes from the
        // launching intent's "menuIndex" extra, which defaults to 0 when absent.
        navItems = MenuHelper.getMenuTitles(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.order_spinner_dropdown_actionbar_item_nav, navItems);

        // 列表导航模式
        getSupportActionBar().setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setListNavigationCallbacks(adapter, navListener);

        menuIndex = this.getIntent().getIntExtra(menuIndexKey, 0);

        getSupportActionBar().setSelectedNavigationItem(menuIndex);
    }

    android.support.v7.app.ActionBar.OnNavigationListener navListener = new NavigationListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the request code is not checked. Every child in every
        // group whose extra equals the returned orderId gets its selected state from the "Focus"
        // extra (default true), and then the adapter redraws.
        switch (resultCode) {
            case RESULT_OK:
                String orderId = data.getStringExtra("orderId");
                boolean isFocus = data.getBooleanExtra("Focus", true);

                int groupSize = ReturnIdMap.getInstance().getOrderGroups().size();
                for (int i = 0; i < groupSize; i++) {
                    int childSize = ReturnIdMap.getInstance().getOrderGroups().get(i).size();

                    for (int j = 0; j < childSize; j++) {
                        if (orderId.equals(ReturnIdMap.getInstance().getOrderGroups().get(i).get(j)
                                .getExtra())) {
                            ReturnIdMap.getInstance().getOrderGroups().get(i).get(j)
                                    .setSelected(isFocus);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first. In search mode, the list and filter buttons are shown again, the
        // search list is hidden, the keyboard is toggled, and the search bar's performSearch(-1,
        // 0) is called.
        super.onBackPressed();
        if (searchMode) {

            final ListView searchListView = (ListView) findViewById(R.id.search_listview_order);
            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.orderslist_framelayout_order);
            searchMode = false;

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            frameLayout.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            showTypeButton.setVisibility(View.VISIBLE);
            handleTypeButton.setVisibility(View.VISIBLE);
            searchBar.performSearch(-1, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_menu, menu);
        // The first inflated menu item is shown only with "editorder" module access. An attention
        // entry is then appended in the secondary category.
        if (!PermissionManager.initPermissions(this, null).hasModuleAccess(
                "editorder")) {
            menu.getItem(0).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
        }
        menu.add(Menu.NONE, R.id.returns_attention, Menu.CATEGORY_SECONDARY, R.string.attention_returnattlist);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including items passed on to super.
        if (item.getItemId() == R.id.action_add) {
            startNewOrder();
        } else if (item.getItemId() == R.id.returns_attention) {
            startActivity(new Intent(this, ReturnsAttentionActivity.class));
        } else {
            super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back in search mode is handled here without calling super, restoring the same views as
        // onBackPressed. Other keys, and back outside search mode, go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchMode) {
            final ListView searchListView = (ListView) findViewById(R.id.search_listview_order);
            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.orderslist_framelayout_order);
            searchMode = false;
            frameLayout.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            showTypeButton.setVisibility(View.VISIBLE);
            handleTypeButton.setVisibility(View.VISIBLE);
            searchBar.performSearch(-1, 0);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void startNewOrder() {
        // With the permission, the order page opens with the server address and stored session id
        // under requestCode 0, so its result arrives in onActivityResult. Without it, only a toast
        // is shown.
        boolean hasAdd = PermissionManager.initPermissions(this, null).hasPermission(
                "SA03020201");
        if (hasAdd) {
            Intent intent = new Intent();
            intent.putExtra("contextclass", "ReturnsListActivity");
            intent.putExtra("action", "neworder");
            String address = wa.android.config.ServletPaths.getServerAddress(this)
                    + wa.android.config.ServletPaths.servletPath;
            intent.putExtra("address", address);
            intent.putExtra("sessionid", readPreference("SESSION_ID_SP"));
            intent.setClass(this, SoHtmlActivity.class);
            startActivityForResult(intent, 0);
        } else {
            String notice = this.getResources().getString(R.string.no_permission);
            toastMsg(notice);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart before onStart. Clearing needsDbRestore here makes onStart skip
        // its restore, so the in-memory lists are kept when returning to this screen.
        if (!isFirstStart) {
            adapter.notifyDataSetChanged();
            needsDbRestore = false;
        } else {
            needsReload = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Preferences name example: user id "u1", group id "g:1", group code "A" and user name
        // "bob" give "_u1__g_1__A__bobreturndb". onDestroy builds the same name, so both methods
        // use one preferences file.
        if (needsDbRestore) {

            String groupId = sanitizeKey(readPreference("GROUP_ID"));
            String userId = sanitizeKey(readPreference("USER_ID"));
            String groupCode = sanitizeKey(readPreference("GROUP_CODE"));
            String userName = sanitizeKey(readPreference("USER_NAME"));
            String prefsName = userId + "_" + groupId + "_" + groupCode + "_" + userName
                    + "returndb";

            AttentionManager.restoreReturnAttention(getBaseContext());

            SharedPreferences preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            // The groups and names are always cleared here. The index map is loaded from
            // preferences only when it is empty, so an index map already in memory is kept.
            if (ReturnIdMap.getInstance().getOrderGroups() != null)
                ReturnIdMap.getInstance().getOrderGroups().clear();
            if (ReturnIdMap.getInstance().getGroupNames() != null)
                ReturnIdMap.getInstance().getGroupNames().clear();
            if (ReturnIdMap.getInstance().getOrderIndexMap().size() <= 0) {
                // getAll is cast to Integer values because onDestroy writes each entry with
                // putInt.
                @SuppressWarnings("unchecked")
                Map<String, Integer> allKeys = (Map<String, Integer>) preferences.getAll();

                ReturnIdMap.getInstance().setOrderIndexMap(allKeys);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Rewrites the preferences file from scratch: clear, then one putInt per index map entry,
        // then a synchronous commit.
        String groupId = sanitizeKey(readPreference("GROUP_ID"));
        String userId = sanitizeKey(readPreference("USER_ID"));
        String groupCode = sanitizeKey(readPreference("GROUP_CODE"));
        String userName = sanitizeKey(readPreference("USER_NAME"));
        String prefsName = userId + "_" + groupId + "_" + groupCode + "_" + userName
                + "returndb";

        Map<String, Integer> idmap = ReturnIdMap.getInstance().getOrderIndexMap();
        SharedPreferences preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();

        Iterator<Map.Entry<String, Integer>> iter = idmap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

}
