/*
 * Lists orders in an expandable list grouped under headings, with pull-to-refresh and loading of
 * further pages. If the view permission is granted, onCreate sends one batched request for groups,
 * conditions and the first 25-order page, while reloadOrders sends only the list action. Result
 * and click handling is done by listener classes that each receive this activity. refreshListView
 * reads the shared OrderListCache singleton and, depending on the refreshing and reloading flags,
 * either notifies the bound adapter or rebinds it. On the first start, onStart restores per-user
 * order, product, shipment and return data from SharedPreferences files named from sanitized
 * account fields, and onDestroy writes the order index map back.
 */
package wa.android.ordersandproducts.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import java.util.Map.Entry;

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
import wa.android.ordersandproducts.adapter.OrderExpandableAdapter;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.ProductHistory;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.returns.index.ReturnIdMap;
import wa.android.shipments.index.DispatchListCache;
import wa.android.u8.orderandproduct.R;

public class OrdersListActivity extends BadgeActionBarActivity {
	Button showTypeButton;
	Button handleTypeButton;
	SearchBarView searchBar;

	WAEXLoadListView listView;
	OrderExpandableAdapter adapter;
	/**
	 * Sent as the groupcode parameter of every list request.
	 */
	String dateType = "date";
	String condition = "";
	/**
	 * Both are sent as text in each list request: startLine starts at "1" and pageCount at "25".
	 */
	String startLine = "1";
	private String pageCount = "25";

	/**
	 * Maps the display labels to the codes the requests send: thisweek, lastweek, thismonth and
	 * all match pubTimeRange values, and date, customer and salesman match dateType values.
	 */
	HashMap<String, String> dateTypeNames;

	String pubTimeRange = "thisweek";
	/**
	 * Must agree with pageCount; refreshListView compares the cached order count with this value
	 * to decide whether more pages can be loaded.
	 */
	private final int pageSize = 25;

	PopupMenu timeRangeMenu;
	PopupMenu groupCodeMenu;

	WaitDialog.Builder progressDialog;

	/**
	 * Set to false by the first onRestart, so the cache restore in onStart runs only on the first
	 * start and not when the user comes back from another screen.
	 */
	private boolean firstStart = true;
	/**
	 * When refreshing or reloading is set, refreshListView may notify the bound adapter instead of
	 * rebinding it, and it clears each flag after onRefreshComplete. reloading starts true, so the
	 * first populated result also ends the refresh indicator.
	 */
	boolean refreshing = false;
	boolean reloading = true;

	private String searchKey;
	private boolean pendingSearch = false;
	/**
	 * onKeyDown and onBackPressed restore the order view only while this is true, and then clear
	 * it.
	 */
	boolean searchShown = false;

	private final String menuIndexExtra = "menuIndex";

	private int navIndex;

	OrderListCache orderCache;
	private String[] navItems;

	// Keeps ASCII letters and digits, turns ':' to '@' into '_' and drops the rest
	private String sanitizeKey(String key) {
		StringBuilder sb = new StringBuilder();
		int length = key.length();

		// The underscore prefix is always present; for example "a.b:c" becomes "_ab_c", because
		// '.' is dropped and ':' falls in the ':'..'@' range.
		sb.append("_");
		for (int i = 0; i < length; ++i) {
			char ch = key.charAt(i);
			if (ch <= '9' && ch >= '0' || ch <= 'z' && ch >= 'a' || ch <= 'Z'
					&& ch >= 'A') {
				sb.append(String.valueOf(ch));
			} else if (ch <= '@' && ch >= ':') {
				sb.append('_');
			}
		}

		return sb.toString();
	}

	private void initProgressDialog() {
		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	/**
	 * Looks up the buttons, so it must run after setContentView; onCreate keeps that order.
	 */
	private void initViews() {
		dateTypeNames = new HashMap<String, String>();
		dateTypeNames.put("本周", "thisweek");
		dateTypeNames.put("上周", "lastweek");
		dateTypeNames.put("本月", "thismonth");
		dateTypeNames.put("全部", "all");
		dateTypeNames.put("日期", "date");
		dateTypeNames.put("客户", "customer");
		dateTypeNames.put("业务员", "salesman");

		showTypeButton = (Button) findViewById(R.id.btnShowType);
		handleTypeButton = (Button) findViewById(R.id.btnHandleType);

		showTypeButton.setOnClickListener(new TimeRangeMenuClickListener(this));
		handleTypeButton.setOnClickListener(new GroupCodeMenuClickListener(this));
	}

	/**
	 * The new-order screen opens for result with request code 0, so its reply comes back through
	 * onActivityResult; without permission SA03010101 only a toast appears.
	 */
	private void openAddOrder() {

		PermissionManager permissionManager = PermissionManager
				.initPermissions(this, null);
		if (permissionManager.hasPermission("SA03010101")) {

			Intent i = new Intent();
			i.putExtra("contextclass", "TestOrderListByJordan");
			i.putExtra("action", "neworder");
			i.putExtra("address",
					ServletPaths.getServerAddress(this)
							+ ServletPaths.servletPath);
			i.putExtra("sessionid", readPreference("SESSION_ID_SP"));
			i.setClass(this, SoHtmlActivity.class);
			startActivityForResult(i, 0);
		} else {
			toastMsg(this.getResources().getString(R.string.no_permission));
		}
	}

	/**
	 * The wait dialog must already exist, which is why onCreate calls initProgressDialog first.
	 */
	public void loadOrderList() {
		progressDialog.show();
		requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath,
				buildInitRequest(), new OrderGroupsResultListener(this));
	}

	/**
	 * Every call empties the placeholder container first, so repeated calls never stack more than
	 * one empty-data view.
	 */
	public void showEmptyView(boolean visible) {
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.orderslist_nulllinearlayout_order);
		emptyLayout.removeAllViews();
		if (visible) {
			listView.setVisibility(View.GONE);
			View view = View.inflate(this, R.layout.layout_nulldata, null);
			emptyLayout.addView(view);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.removeAllViews();
		}
	}


	/**
	 * The list is hidden only when neither a pull refresh nor a reload is in progress;
	 * refreshListView makes it visible again once results arrive. The request uses the current
	 * condition, startLine and time range.
	 */
	public void reloadOrders() {
		if (!refreshing && !reloading) {
			LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.orderslist_nulllinearlayout_order);
			emptyLayout.removeAllViews();
			listView.setVisibility(View.GONE);
		}
		requestVO(ServletPaths.getServerAddress(this) + ServletPaths.servletPath,
				buildLoadMoreRequest(), new OrderListResultListener(this));

	}

	/**
	 * The search history key joins four sanitized account fields, so each user and group gets its
	 * own history, and the search bar starts with the condition text held in the cache.
	 */
	public void initSearch() {

		orderCache = OrderListCache.getInstance();

		searchKey =orderCache.getConditionDesc();

		ListView searchView = (ListView) findViewById(R.id.search_listview_order);
		FrameLayout orderView = (FrameLayout) findViewById(R.id.orderslist_framelayout_order);

		String groupId = sanitizeKey(readPreference("GROUP_ID"));
		String userId = sanitizeKey(readPreference("USER_ID"));
		String groupCode = sanitizeKey(readPreference("GROUP_CODE"));
		String userName = sanitizeKey(readPreference("USER_NAME"));
		String searchHistory = userId + "_" + groupId +"_" + groupCode +"_" + userName + "ordersearchhistory";
		searchBar.setup(searchHistory, searchKey,
				new SearchBarListener(this, searchView, orderView));

		searchView.setOnItemClickListener(new OrderListItemClickListener(this));
	}

	public void refreshListView() {
		orderCache = OrderListCache.getInstance();
		List<String> groupNames = orderCache.getGroupNames();
		List<List<OPListItemViewData>> childrenItems = orderCache.getOrderGroups();
		listView.setVisibility(View.VISIBLE);
		// Both the group names and the child lists must be non-empty; otherwise the empty-data
		// placeholder replaces the list.
		if (!groupNames.isEmpty() && !childrenItems.isEmpty()) {
			showEmptyView(false);

			// Only when an adapter is already bound and a refresh or reload is pending is a
			// notification enough. In every other case the groups and children are taken from the
			// cache and the adapter is bound again.
			if (listView.getAdapter() != null && (refreshing
					||reloading)){
				adapter.notifyDataSetChanged();
			}else {
				adapter.setGroups(orderCache.getGroupNames());
				adapter.setChildren(orderCache.getOrderGroups());
				listView.setAdapter(adapter);
			}

			// Every group is expanded so that all orders are visible without tapping the headings.
			for (int i = 0; i < orderCache.getGroupNames().size(); i++) {
				listView.expandGroup(i);
			}

			listView.setSelector(android.R.color.transparent);
			listView.setOnGroupClickListener(new OrdersListGroupClickListener(
					this));
			listView.setOnChildClickListener(new OrderChildClickListener(this));

			if(refreshing){
				listView.onRefreshComplete();
				refreshing = false;
			}
			if(reloading){
				listView.onRefreshComplete();
				reloading =false;
			}
			// With 18 cached orders (fewer than 25), loading more is switched off; with exactly 25
			// it stays on.
			if(orderCache.getOrderCount()<pageSize){
				listView.setCanLoad(false);
			}else {
				listView.setCanLoad(true);
			}
			listView.setVisibility(View.VISIBLE);
		} else {
			showEmptyView(true);
		}
	}


	/**
	 * Packs three actions into one WA00016 component: order groups, order conditions, and the
	 * first list page. The list action sends an empty condition whatever the condition field
	 * holds, together with the current dateType, startLine, pageCount and pubTimeRange.
	 */
	public WAComponentInstancesVO buildInitRequest() {
		WAComponentInstancesVO rootVo = new WAComponentInstancesVO();

		List<WAComponentInstanceVO> ciList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO ci = new WAComponentInstanceVO();
		String componentId = "WA00016";
		ci.setComponentid(componentId);
		Actions acts = new Actions();
		List<Action> al = new ArrayList<Action>();
		Action action = new Action();
		String actionType = ApiMethodNames.orderGroupsMethod;
		action.setActiontype(actionType);
		ReqParamsVO rpVo = new ReqParamsVO();
		List<ParamTagVO> params = new ArrayList<ParamTagVO>();
		String groupId = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");
		params.add(new ParamTagVO("groupid", groupId));
		params.add(new ParamTagVO("usrid", userId));
		rpVo.setParamlist(params);
		action.setParamstags(rpVo);
		al.add(action);

		action = new Action();
		actionType = ApiMethodNames.orderConditionMethod;
		action.setActiontype(actionType);
		rpVo = new ReqParamsVO();
		params = new ArrayList<ParamTagVO>();
		groupId = readPreference("GROUP_ID");
		userId = readPreference("USER_ID");
		params.add(new ParamTagVO("groupid", groupId));
		params.add(new ParamTagVO("usrid", userId));
		rpVo.setParamlist(params);
		action.setParamstags(rpVo);
		al.add(action);

		action = new Action();
		actionType = ApiMethodNames.orderListMethod;
		action.setActiontype(actionType);
		rpVo = new ReqParamsVO();
		params = new ArrayList<ParamTagVO>();
		groupId = readPreference("GROUP_ID");
		userId = readPreference("USER_ID");
		params.add(new ParamTagVO("groupid", groupId));
		params.add(new ParamTagVO("usrid", userId));
		params.add(new ParamTagVO("groupcode", dateType));
		params.add(new ParamTagVO("condition", ""));
		params.add(new ParamTagVO("startline", startLine));
		params.add(new ParamTagVO("count", pageCount));
		params.add(new ParamTagVO("pubtimerange", pubTimeRange));

		rpVo.setParamlist(params);
		action.setParamstags(rpVo);
		al.add(action);

		acts.setActions(al);
		ci.setActions(acts);

		ciList.add(ci);
		rootVo.setWaci(ciList);
		return rootVo;
	}

	/**
	 * Sends only the list action with the current condition. Paging depends on startLine, which
	 * this method reads but never changes.
	 */
	public WAComponentInstancesVO buildLoadMoreRequest() {
		WAComponentInstancesVO rootVo = new WAComponentInstancesVO();

		List<WAComponentInstanceVO> ciList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO ci = new WAComponentInstanceVO();
		String componentId = "WA00016";
		ci.setComponentid(componentId);
		Actions acts = new Actions();
		List<Action> al = new ArrayList<Action>();
		Action action = new Action();
		String actionType = ApiMethodNames.orderListMethod;
		action.setActiontype(actionType);
		ReqParamsVO rpVo = new ReqParamsVO();
		List<ParamTagVO> params = new ArrayList<ParamTagVO>();
		String groupId = readPreference("GROUP_ID");
		String userId = readPreference("USER_ID");
		params.add(new ParamTagVO("groupid", groupId));
		params.add(new ParamTagVO("usrid", userId));
		params.add(new ParamTagVO("groupcode", dateType));
		params.add(new ParamTagVO("condition", condition));
		params.add(new ParamTagVO("startline", startLine));
		params.add(new ParamTagVO("count", pageCount));
		params.add(new ParamTagVO("pubtimerange", pubTimeRange));
		rpVo.setParamlist(params);
		action.setParamstags(rpVo);
		al.add(action);

		acts.setActions(al);
		ci.setActions(acts);

		ciList.add(ci);
		rootVo.setWaci(ciList);
		return rootVo;
	}

	/**
	 * Built when the field is initialized, so it already exists when initActionBar registers it as
	 * the navigation callback.
	 */
	ActionBar.OnNavigationListener navListener = new OrdersMenuItemClickListener(this);


	/**
	 * Switches the action bar to list navigation over the menu titles and selects the entry given
	 * by the menuIndex extra, which defaults to 0.
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("");

		navItems = MenuHelper.getMenuTitles(this);

		ArrayAdapter<String> navAdapter = new ArrayAdapter<String>(
				getBaseContext(),
				R.layout.order_spinner_dropdown_actionbar_item_nav, navItems);

		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setListNavigationCallbacks(
				navAdapter, navListener);
		Intent i = getIntent();
		navIndex = i.getIntExtra(menuIndexExtra, 0);
		getSupportActionBar().setSelectedNavigationItem(navIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// Focus defaults to false. The reply must carry orderId, because id.equals below would
			// throw on null.
			boolean flag = data.getBooleanExtra("Focus", false);
			String id = data.getStringExtra("orderId");

			// Scans every cached group and child, and sets the selected state on each item whose
			// extra equals the returned id, so duplicate ids are all updated.
			for (int i = 0,count = OrderListCache.getInstance().getOrderGroups().size();
					i < count; i++) {

				for (int j = 0,count2 = OrderListCache.getInstance().getOrderGroups().get(i).size(); 
						j < count2; j++) {
					if (id.equals(OrderListCache.getInstance().getOrderGroups().get(i).get(j).getExtra())) {
						OrderListCache.getInstance().getOrderGroups().get(i).get(j).setSelected(flag);
					}
				}
			}

			adapter.notifyDataSetChanged();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// The superclass runs first; after that, if the search list is showing, the keyboard is
		// toggled, the order view and the filter buttons come back, and the search bar is asked to
		// search with (-1, 0).
		super.onBackPressed();
		if (searchShown) {
			ListView searchView = (ListView) findViewById(R.id.search_listview_order);
			FrameLayout orderView = (FrameLayout) findViewById(R.id.orderslist_framelayout_order);
			searchShown = false;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			orderView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);

			showTypeButton.setVisibility(View.VISIBLE);
			handleTypeButton.setVisibility(View.VISIBLE);

			searchBar.performSearch(-1, 0);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog must exist before loadOrderList, which shows it.
		initProgressDialog();
		PermissionManager permissionManager = PermissionManager
				.initPermissions(this, null);
		if (permissionManager.hasPermission("SA03010201")) {
			loadOrderList();
		} else {

			toastMsg(this.getResources().getString(R.string.no_permission));
		}


		setContentView(R.layout.layout_activity_orderslist);

		initViews();
		searchBar = (SearchBarView) findViewById(R.id.show_searchbar);

		if (!PermissionManager.initPermissions(this, null).hasPermission("SA03010201")) {
			initSearch();
		}
		listView = (WAEXLoadListView) findViewById(R.id.orderslist_expandablelistview);
		adapter = new OrderExpandableAdapter(this);
		// The listener receives this activity so that pull and load-more gestures can drive its
		// request methods.
		listView.setOnRefreshListener(new OrderListLoadListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu, menu);

		PermissionManager permissionManager = PermissionManager
				.initPermissions(this, null);

		// Menu item 0, the add action, is shown only when the module check for "editorder" passes.
		if (permissionManager.hasModuleAccess("editorder")) {
			menu.getItem(0).setVisible(true);
		} else {
			menu.getItem(0).setVisible(false);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This file name has to match the one onStart uses for orders, so the saved index map is
		// read back on the next first start.
		String groupId = sanitizeKey(readPreference("GROUP_ID"));
		String userId = sanitizeKey(readPreference("USER_ID"));
		String groupCode = sanitizeKey(readPreference("GROUP_CODE"));
		String userName = sanitizeKey(readPreference("USER_NAME"));
		String name = userId + "_" + groupId +"_" + groupCode +"_" + userName + "orderdb";
		Map<String, Integer> orderIndexMap = OrderListCache.getInstance()
				.getOrderIndexMap();
		SharedPreferences prefOrder = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefOrder.edit();
		// The file is cleared before writing, so entries that are no longer in the in-memory map
		// do not survive.
		editor.clear();

		Iterator<Entry<String, Integer>> iter = orderIndexMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Entry<String, Integer> pair = iter.next();
			editor.putInt(pair.getKey(), pair.getValue());
		}

		editor.commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println(keyCode);

		// Only the first back press (repeat count 0) while search is showing is consumed here;
		// returning false skips the superclass. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && searchShown) {
			ListView searchView = (ListView) findViewById(R.id.search_listview_order);
			FrameLayout orderView = (FrameLayout) findViewById(R.id.orderslist_framelayout_order);
			searchShown = false;
			orderView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);

			showTypeButton.setVisibility(View.VISIBLE);
			handleTypeButton.setVisibility(View.VISIBLE);

			searchBar.performSearch(-1, 0);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.action_add) {
			openAddOrder();

		} else {
			super.onOptionsItemSelected(item);
		}
		// Returns true for every item, including those passed to the superclass.
		return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		firstStart = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (firstStart) {
			String groupId = sanitizeKey(readPreference("GROUP_ID"));
			String userId = sanitizeKey(readPreference("USER_ID"));
			String groupCode = sanitizeKey(readPreference("GROUP_CODE"));
			String userName = sanitizeKey(readPreference("USER_NAME"));
			AttentionManager.restoreOrderAttention(getBaseContext());
			SharedPreferences prefOrder = getSharedPreferences(userId + "_" + groupId +"_" + groupCode +"_" + userName + "orderdb",
					Context.MODE_PRIVATE);
			// Old group and name lists are emptied so that the first list request fills them
			// fresh.
			if(OrderListCache.getInstance().getOrderGroups() != null){
				OrderListCache.getInstance().getOrderGroups().clear();}
			if (OrderListCache.getInstance().getGroupNames() != null) {
				OrderListCache.getInstance().getGroupNames().clear();
			}
			// The stored map is loaded only when the in-memory map is empty, so entries already in
			// memory take precedence over the file.
			if (OrderListCache.getInstance().getOrderIndexMap().isEmpty()) {
				Map<String, Integer> prefMap = new HashMap<String, Integer>();
				prefMap = (Map<String, Integer>) prefOrder.getAll();
				OrderListCache.getInstance().setOrderIndexMap((HashMap<String, Integer>) prefMap);
			}

			AttentionManager.restoreProductAttention(getBaseContext());
			ProductHistory.loadFromPreferences(getBaseContext());
			SharedPreferences prefProduct = getSharedPreferences(userId + "_" + groupId +"_" + groupCode +"_" + userName + "productdb",
					Context.MODE_PRIVATE);
			// Product data follows the same pattern: list items are cleared, and the index map is
			// loaded from the productdb file only when empty.
			ViewDataCache.getInstance().getListItems().clear();
			if (ViewDataCache.getInstance().getIndexMap().isEmpty()) {
				Map<String, Integer> prefMap = new HashMap<String, Integer>();
				prefMap = (Map<String, Integer>) prefProduct.getAll();
				ViewDataCache.getInstance().setIndexMap(prefMap);
			}


			// Shipment and return caches are restored the same way from their own shipmentdb and
			// returndb files.
			AttentionManager.restoreDispatchAttention(getBaseContext());
			SharedPreferences prefDispatch = getSharedPreferences(userId + "_" + groupId +"_" + groupCode +"_" + userName + "shipmentdb",
					Context.MODE_PRIVATE);
			if (DispatchListCache.getInstance().getOrderGroups() != null) {
				DispatchListCache.getInstance().getOrderGroups().clear();
			}
			if (DispatchListCache.getInstance().getGroupNames() != null) {
				DispatchListCache.getInstance().getGroupNames().clear();
			}
			if (DispatchListCache.getInstance().getOrderIndexMap().isEmpty()) {
				Map<String, Integer> prefMap = new HashMap<String, Integer>();
				prefMap = (Map<String, Integer>) prefDispatch.getAll();
				DispatchListCache.getInstance().setOrderIndexMap((HashMap<String, Integer>) prefMap);
			}

			AttentionManager.restoreReturnAttention(getBaseContext());
			SharedPreferences prefReturn = getSharedPreferences(userId + "_" + groupId +"_" + groupCode +"_" + userName + "returndb",
					Context.MODE_PRIVATE);
			if (ReturnIdMap.getInstance().getOrderGroups() != null) {
				ReturnIdMap.getInstance().getOrderGroups().clear();
			}
			if (ReturnIdMap.getInstance().getGroupNames() != null) {
				ReturnIdMap.getInstance().getGroupNames().clear();
			}
			if (ReturnIdMap.getInstance().getOrderIndexMap().isEmpty()) {
				Map<String, Integer> prefMap = new HashMap<String, Integer>();
				prefMap = (Map<String, Integer>) prefReturn.getAll();
				ReturnIdMap.getInstance().setOrderIndexMap((HashMap<String, Integer>) prefMap);
			}
		}
	}
}
