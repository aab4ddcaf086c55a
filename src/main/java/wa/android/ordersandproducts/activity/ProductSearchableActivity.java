/*
 * Shows a paged product search list whose rows live in the shared ViewDataCache rather than in
 * this activity. onCreate sets up the dialog and list, clears the cached rows and sends the first
 * query. requestSearchResults sends a condition action plus a list action paged by startLine and
 * pageCount, with ProductSearchCallback handling the reply. refreshList then redraws from the
 * cache, and the refreshing and loadingMore flags tell a pull-to-refresh or load-more pass apart
 * from a fresh query. Search text history and the product index map are kept in SharedPreferences
 * files named per user and group. Results from the detail screen update each row's follow state.
 */
package wa.android.ordersandproducts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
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
import wa.android.common.view.WAEditText;
import wa.android.common.view.WALoadListView;
import wa.android.config.ApiMethodNames;
import wa.android.config.ServletPaths;
import wa.android.dialog.WaitDialog;
import wa.android.ordersandproducts.adapter.OrderIconListAdapter;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.u8.orderandproduct.R;

public class ProductSearchableActivity extends BadgeActionBarActivity {

	/**
	 * 适配器
	 */

	private OrderIconListAdapter listAdapter;
	/** 目标列表 */
	WALoadListView listView;
	/** 搜索文本框 */
	WAEditText searchEdit;
	String searchHint;

	/** 搜索条件 */
	String condition = "";

	/**
	 * First row to fetch, sent as the "startline" parameter and starting from "1".
	 */
	String startLine = "1";

	/**
	 * Page size as sent to the server; it must agree with pageSize, which refreshList uses to
	 * decide whether more pages may exist.
	 */
	private String pageCount = "25";

	private final int pageSize = 25;

	boolean refreshing = false;

	boolean loadingMore = false;

	boolean hasFilter = false;

	// 搜索模式
	boolean searchActive = false;

	String allLabel;

	private String[] menuTitles;

	WaitDialog.Builder progressDialog;

	/**
	 * Intent extra holding the navigation list position to select, defaulting to 0.
	 */
	private final String menuIndexKey = "menuIndex";

	private int selectedMenu;

	/**
	 * Builds a preference-file-safe token: it starts with "_", keeps ASCII letters and digits,
	 * turns each character from ':' through '@' into '_' and drops all others. For example,
	 * "ab-1:c" becomes "_ab1_c".
	 */
	String toPreferenceKey(String value) {
		StringBuilder result = new StringBuilder();

		int size = value.length();

		result.append("_");

		for (int i = 0; i < size; i++) {
			char ch = value.charAt(i);

			if ((ch <= '9' && ch >= '0') || (ch <= 'z' && ch >= 'a')
					|| (ch <= 'Z' && ch >= 'A')) {
				result.append(String.valueOf(ch));
			} else if (ch <= '@' && ch >= ':') {
				result.append('_');
			}

		}

		return result.toString();

	}

	private void initProgressDialog() {
		progressDialog = WaitDialog.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	private void initList() {
		this.listView = (WALoadListView) findViewById(R.id.productsearchable_listview);
		this.listView
				.setOnRefreshListener(new ProductSearchLoadListener(this));

		listAdapter = new OrderIconListAdapter(this);
		startLine = "1";
		// The cached rows are cleared so that rows from an earlier visit are not shown before the
		// first reply.
		ViewDataCache.getInstance().getListItems().clear();
	}

	final void requestSearchResults() {

		// 不是上拉刷新，才显示dialog
		if (!refreshing && !loadingMore) {
			progressDialog.show();
		}

		// 不是下拉刷新，清空原来的
		if (!refreshing && !loadingMore) {
			((LinearLayout) findViewById(R.id.productsearchable_nulllinearlayout))
					.removeAllViews();
			listView.setVisibility(View.GONE);
		}

		String url = ServletPaths.getServerAddress(this)
				+ ServletPaths.servletPath;

		WAComponentInstancesVO request = buildRequest();

		requestVO(url, request, new ProductSearchCallback(this));
	}

	/**
	 * 保存用户的查询记录
	 * 
	 */
	final void saveSearchHistory() {
		String grpId = toPreferenceKey(readPreference("GROUP_ID"));
		String usrId = toPreferenceKey(readPreference("USER_ID"));
		// 区分公司和账套
		String groupCode = toPreferenceKey(readPreference("GROUP_CODE"));
		String usrname = toPreferenceKey(readPreference("USER_NAME")); // 区分公司和账套

		// The history file name joins the user, group, group code and user name tokens, so each
		// account keeps its own history.
		SharedPreferences sharedPreferences = getSharedPreferences(usrId + "_"
				+ grpId + "_" + groupCode + "_" + usrname
				+ "productsearchhistory", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Reads up to five saved entries from keys "1" to "5"; missing keys come back as null.
		List<String> pre_history = new ArrayList<String>();
		pre_history.add(sharedPreferences.getString("1", null));
		pre_history.add(sharedPreferences.getString("2", null));
		pre_history.add(sharedPreferences.getString("3", null));
		pre_history.add(sharedPreferences.getString("4", null));
		pre_history.add(sharedPreferences.getString("5", null));

		String newSearch = searchEdit.getText().toString();

		// New text goes to the front unless it is empty or equals the most recent entry, or unless
		// history is empty and the text equals allLabel. An older copy of the same text further
		// down is not removed.
		if (!newSearch.equals("")) {
			if (!(pre_history.get(0) != null && newSearch
					.equals(pre_history.get(0))))
				if (!(pre_history.get(0) == null && newSearch.equals(allLabel))) {
					pre_history.add(0, newSearch);
				}
		}

		// Rewrites the file: it stores "all", then entries in order up to the first null, with at
		// most five. For example, with history [a, b] and a new search "c", it writes 1=c, 2=a and
		// 3=b; a sixth entry drops off.
		editor.clear();
		editor.putString("all", allLabel);

		for (int i = 1; i <= 5; i++) {
			if (pre_history.get(i - 1) != null) {
				editor.putString(Integer.valueOf(i).toString(),
						pre_history.get(i - 1));
			} else {
				break;
			}
		}

		editor.commit();
	}

	public void initSearchBox() {
		this.searchEdit = (WAEditText) findViewById(R.id.search_edittext);
		Button cancelButton = (Button) findViewById(R.id.search_cancelbtn);
		ListView searchListView = (ListView) findViewById(R.id.search_listview);
		// The same list instance is shared by the focus listener and the history click listener,
		// so both work on the same history rows.
		ArrayList<Map<String, Object>> pre_history = new ArrayList<Map<String, Object>>();

		// Must be set before saveSearchHistory runs, because that method compares against it and
		// stores it under "all".
		allLabel = getResources().getString(R.string.searchSolidResult);
		// 触发器FOCUS时候的监听
		searchEdit.setFocusStateListener(new SearchStateListener(this,
				searchListView, cancelButton, pre_history));
		searchEdit.setHint(searchHint);
		// 查询历史记录点击监听
		searchListView.setOnItemClickListener(new SearchHistoryItemClickListener(this,
				pre_history, searchListView, cancelButton));
		// 取消按钮的监听
		cancelButton.setOnClickListener(new SearchCancelListener(this,
				searchListView, cancelButton));
	}

	/**
	 * 显示或隐藏空数据提示页
	 * 
	 * @param show
	 */
	public void showEmptyView(boolean show) {
		LinearLayout nullDataLayout = (LinearLayout) findViewById(R.id.productsearchable_nulllinearlayout);
		// Clears the placeholder first, so repeated calls never stack more than one empty-data
		// view.
		nullDataLayout.removeAllViews();
		if (show) {
			listView.setVisibility(LinearLayout.GONE);
			nullDataLayout.addView(View.inflate(this,
					R.layout.layout_nulldata, null));
		} else {
			listView.setVisibility(LinearLayout.VISIBLE);
			nullDataLayout.removeAllViews();
		}

	}

	public void refreshList() {
		findViewById(R.id.productsearchactivity_totalll)
				.setVisibility(View.VISIBLE);
		// 如果列表不为空
		if (!ViewDataCache.getInstance().getListItems().isEmpty()) {
			showEmptyView(false);
			this.listView.setVisibility(View.VISIBLE);

			// "&&" binds tighter than "||". The adapter is reattached when there is none yet, or
			// for a fresh query. A refresh or load-more pass only calls notifyDataSetChanged.
			if (this.listView.getAdapter() == null || !refreshing
					&& !loadingMore) {
				// 通知列表刷新
				this.listAdapter.setItems(ViewDataCache.getInstance()
						.getListItems());
				this.listView.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}

			this.listView
					.setOnItemClickListener(new ProductListItemClickListener(this));

			if (refreshing) {
				listView.onRefreshComplete();
				refreshing = false;
			}

			if (loadingMore) {
				listView.onRefreshComplete();
				loadingMore = false;
			}
			// 如果加载了少于pagesize（默认25条数据）的数据，则不采用上拉加载了
			if (ViewDataCache.getInstance().getIndex() < pageSize) {
				listView.setCanLoad(false);
			} else {
				listView.setCanLoad(true);
			}
		} else {
			showEmptyView(true);
		}
	}

	/**
	 * 构建产品列表请求
	 */
	public WAComponentInstancesVO buildRequest() {

		WAComponentInstancesVO reqVO = new WAComponentInstancesVO();

		ArrayList<WAComponentInstanceVO> insVOlist = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO insVO = new WAComponentInstanceVO();
		insVO.setComponentid("WA00015");

		Actions actions = new Actions();

		ArrayList<Action> actionlist = new ArrayList<Action>();

		Action conditionAction = new Action();

		conditionAction
				.setActiontype(ApiMethodNames.productConditionMethod);
		ReqParamsVO paramTags = new ReqParamsVO();
		ArrayList<ParamTagVO> params = new ArrayList<ParamTagVO>();

		// 设置角色id和用户id
		String grpidValue = readPreference("GROUP_ID");
		String grpid = "groupid";
		String userid = "usrid";
		String useridValue = readPreference("USER_ID");
		ParamTagVO groupTag = new ParamTagVO(grpid, grpidValue);
		ParamTagVO userTag = new ParamTagVO(userid, useridValue);

		params.add(groupTag);
		params.add(userTag);

		paramTags.setParamlist(params);
		conditionAction.setParamstags(paramTags);

		actionlist.add(conditionAction);

		Action requestListAction = new Action();

		requestListAction.setActiontype(ApiMethodNames.productListMethod);

		paramTags = new ReqParamsVO();
		ArrayList<ParamTagVO> listParams = new ArrayList<ParamTagVO>();

		String grpidValue2 = readPreference("GROUP_ID");
		String grpid2 = "groupid";
		String userid2 = "usrid";
		String useridValue2 = readPreference("USER_ID");
		ParamTagVO listGroupTag = new ParamTagVO(grpid2, grpidValue2);
		ParamTagVO listUserTag = new ParamTagVO(userid2, useridValue2);

		ParamTagVO conditionTag = new ParamTagVO("condition", condition);

		ParamTagVO startLineTag = new ParamTagVO("startline", startLine);

		ParamTagVO countTag = new ParamTagVO("count", pageCount);

		listParams.add(listGroupTag);
		listParams.add(listUserTag);
		listParams.add(conditionTag);
		listParams.add(startLineTag);
		listParams.add(countTag);

		paramTags.setParamlist(listParams);
		requestListAction.setParamstags(paramTags);

		actionlist.add(requestListAction);

		actions.setActions(actionlist);

		insVO.setActions(actions);
		insVOlist.add(insVO);
		reqVO.setWaci(insVOlist);
		return reqVO;
	}

	/**
	 * 加载基础信息
	 */
	public void loadProductIndex() {
		// Maps column 1 of each attention row to its 1-based position in row order; a repeated key
		// is overwritten with size + 1, so keys A, B, A give A=3 and B=2.
		Map<String, Integer> map = new HashMap<String, Integer>();
		ProductAttentionTable pat = new ProductAttentionTable(
				getApplicationContext());

		pat.open();
		Cursor c = pat.queryAll();
		if (c != null) {
			while (c.moveToNext()) {
				int size = map.size();
				map.put(c.getString(1), size + 1);

			}
			ViewDataCache.getInstance().setIndexMap(map);
			c.close();
		}
		pat.close();

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();

		this.actionBar.setTitle("");

		menuTitles = MenuHelper.getMenuTitles(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),
				R.layout.order_spinner_dropdown_actionbar_item_nav, menuTitles);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setListNavigationCallbacks(adapter, navigationListener);
		// The navigation item is chosen from the intent, defaulting to the first entry.
		selectedMenu = getIntent().getIntExtra(menuIndexKey, 0);
		getSupportActionBar().setSelectedNavigationItem(selectedMenu);

	}

	ActionBar.OnNavigationListener navigationListener = new ProductSearchNavListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK reply is read as the detail screen's result, giving "Focus" and
		// "productId"; every cached row whose label equals that id gets the returned follow state.
		switch (resultCode) {
		case Activity.RESULT_OK:

			boolean focused = data.getBooleanExtra("Focus", false);
			String productId = data.getStringExtra("productId");

			int size2 = ViewDataCache.getInstance().getListItems().size();
			for (int k = 0; k < size2; k++) {
				if (productId.equals(ViewDataCache.getInstance().getListItems()
						.get(k).getLabel())) {
					ViewDataCache.getInstance().getListItems().get(k)
							.setSelected(focused);
				}
			}
			listAdapter.notifyDataSetChanged();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initProgressDialog();
		setContentView(R.layout.activity_productsearchactivity);

		initList();
		requestSearchResults();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		String grpId = toPreferenceKey(readPreference("GROUP_ID"));
		String usrId = toPreferenceKey(readPreference("USER_ID"));
		// 区分公司和账套
		String groupCode = toPreferenceKey(readPreference("GROUP_CODE"));
		String usrname = toPreferenceKey(readPreference("USER_NAME")); // 区分公司和账套

		// Saves the index map to a per-account "productdb" file; clearing it first removes keys
		// that are no longer in the map.
		String prefsName = usrId + "_" + grpId + "_" + groupCode + "_"
				+ usrname + "productdb";
		Map<String, Integer> indexMap = ViewDataCache.getInstance()
				.getIndexMap();
		SharedPreferences prefs = getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();

		for (Map.Entry<String, Integer> entry : indexMap.entrySet()) {
			editor.putInt(entry.getKey(), entry.getValue());
		}
		editor.commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while searching restores the result list, hides the history list and the cancel
		// button, and resets the search box; otherwise the key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && searchActive) {
			Button cancelButton = (Button) findViewById(R.id.search_cancelbtn);
			ListView searchListView = (ListView) findViewById(R.id.search_listview);
			searchActive = false;
			this.listView.setVisibility(View.VISIBLE);

			searchListView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			searchEdit.resetState();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
