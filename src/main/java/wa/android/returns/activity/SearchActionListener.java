package wa.android.returns.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import wa.android.common.view.SearchBarView;
import wa.android.returns.index.ReturnIdMap;
import wa.android.u8.orderandproduct.R;

class SearchActionListener implements SearchBarView.OnSearchListener {
	final ReturnsListActivity activity;
	/**
	 * listView and layout are shown alternately: listView during search input, layout the rest of
	 * the time.
	 */
	private final ListView listView;
	private final FrameLayout layout;

	SearchActionListener(ReturnsListActivity activity,ListView listView,FrameLayout layout) {
		this.activity = activity;
		this.listView = listView;
		this.layout = layout;
	}
	
	/**
	 * 点击搜索后的回调
	 * 
	 * @param mode
	 *            0为普通的搜索模式，3为输入状态
	 * @param list
	 *            搜索历史
	 * @param condition
	 *            点击搜索后的具体关键字
	 */
	@Override
	public void onSearch(int mode, ArrayList<String> list, String condition) {
		switch (mode) {
		// Mode 0 stores the condition without reloading, so it only takes effect on the next load.
		case 0:
			activity.showTypeButton.setVisibility(View.VISIBLE);
			activity.handleTypeButton.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
			this.layout.setVisibility(View.VISIBLE);
			activity.searchMode = false;
			activity.condition = condition;
			break;
		case 1:
		case 2:
			activity.showTypeButton.setVisibility(View.VISIBLE);
			activity.handleTypeButton.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
			this.layout.setVisibility(View.VISIBLE);
			activity.condition = condition;
			activity.searchMode = false;
			// Clearing both ReturnIdMap collections before loadMore makes the reload start empty
			// instead of appending to earlier results, as GroupCodeMenuItemListener also does.
			activity.startLine = "1";
			// 清楚搜索条件下的数据以及全部的数据
			ReturnIdMap.getInstance().getGroupNames().clear();
			ReturnIdMap.getInstance().getOrderGroups().clear();

			activity.listView.setVisibility(View.GONE);
			activity.loadMore();
			break;
		case 3:
			activity.searchMode = true;
			this.layout.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
			activity.showTypeButton.setVisibility(View.GONE);
			activity.handleTypeButton.setVisibility(View.GONE);
			// The history strings are shown through a plain ArrayAdapter using
			// layout_searchhistorylist rows.
			ArrayAdapter<String> historyAdapter = new ArrayAdapter<String>(activity.getBaseContext(), R.layout.layout_searchhistorylist,list);
			this.listView.setAdapter(historyAdapter);
			break;
		}
	}
}
