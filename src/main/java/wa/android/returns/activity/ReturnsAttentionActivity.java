/*
 * Shows the returns the user follows as a list and keeps that list in step with follow changes
 * reported back by the detail screen. loadAttentions takes each followed return id from
 * AttentionManager and maps it through ReturnIdMap to a row id. It then reads that row from
 * ReturnAttentionTable and fills attentionList, which ReturnsAdapter displays. onCreate builds the
 * slide-menu page, loads the list, sets up the title bar and then chooses the empty state or the
 * list state. onActivityResult drops an item that came back unfollowed and then reloads the list.
 */
package wa.android.returns.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.MenuHelper;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.SlideMenuView;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.returns.adapter.ReturnsAdapter;
import wa.android.returns.index.ReturnIdMap;
import wa.android.returns.attention.ReturnAttentionTable;
import wa.android.u8.orderandproduct.R;

public class ReturnsAttentionActivity extends BadgeActionBarActivity {
	SlideMenuView pageView;
	private ListView listView;
	ReturnsAdapter listAdapter;
	Button editButton;
	Button menuButton;
	/**
	 * Passed to the ReturnsAdapter constructor, and only when onCreate first creates the adapter.
	 */
	boolean editMode = false;
	/**
	 * Shared with ReturnsAdapter through setItems. loadAttentions and onActivityResult change it
	 * in place, then call notifyDataSetChanged.
	 */
	List<OPListItemViewData> attentionList = new ArrayList<OPListItemViewData>();
	AdapterView.OnItemClickListener itemClickListener = new AttentionItemClickListener(
			this);

	/**
	 * Rebuilds attentionList from the local table in the order of AttentionManager's followed ids.
	 * If the index map is null, it returns before clearing, so the previous items stay in place.
	 */
	private void loadAttentions() {
		List<String> orderIds = AttentionManager.getInstance().getReturnIds();
		Map<String, Integer> orderMap = ReturnIdMap.getInstance().getOrderIndexMap();
		if (orderMap == null) {
			return;
		}
		attentionList.clear();
		ReturnAttentionTable returnTable = new ReturnAttentionTable(
				getApplicationContext());
		returnTable.open();
		for (String orderId : orderIds) {
			// An id is skipped when the index map has no entry for it or its row lookup gives no
			// cursor. The list can therefore hold fewer items than there are followed ids.
			Integer rowId = orderMap.get(orderId);
			if (rowId == null) {
				continue;
			}
			Cursor cursor = returnTable.findById(rowId);
			if (cursor == null) {
				continue;
			}
			OPListItemViewData orderBean = new OPListItemViewData();
			// The item's texts come from columns 2 to 5 and then column 1 of the row. Any change
			// to the table's column order must be matched here.
			orderBean.setAllTexts(cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(1));
			attentionList.add(orderBean);
			cursor.close();
		}
		returnTable.close();
	}

	private void initTitleBar() {
		TextView titleTextView = (TextView) ReturnsAttentionActivity.this
				.findViewById(R.id.tvTitleName_TitleLayout);
		titleTextView.setText(getResources().getString(
				R.string.attention_returnattlist));
		menuButton = (Button) findViewById(R.id.btnLeft_TitleLayout);
		menuButton.setBackgroundResource(R.drawable.common_menushow_bg);
		editButton = (Button) findViewById(R.id.layout_homepage_rightbtn2);
		editButton.setVisibility(Button.VISIBLE);
		editButton
				.setBackgroundResource(R.drawable.common_button_title_edit);

	}

	/**
	 * Switches between the list and the layout_nulldata placeholder. Clearing the container first
	 * stops repeated calls from stacking placeholders. It uses editButton, so initTitleBar must
	 * run before any call.
	 */
	public void setEmptyState(boolean set) {
		LinearLayout nullLinearLayout = (LinearLayout) findViewById(R.id.myattention_nulllinearlayout);
		nullLinearLayout.removeAllViews();
		// listView is assigned only here, so onCreate's later use of it depends on setEmptyState
		// having run first.
		if (listView == null) {
			listView = (ListView) findViewById(R.id.myattention_listview);
		}
		if (set) {
			listView.setVisibility(ListView.GONE);
			View emptyView = View.inflate(
					ReturnsAttentionActivity.this,
					R.layout.layout_nulldata, null);
			nullLinearLayout.addView(emptyView);
			editButton.setVisibility(Button.INVISIBLE);
		} else {
			listView.setVisibility(ListView.VISIBLE);
			nullLinearLayout.removeAllViews();
			editButton.setVisibility(Button.VISIBLE);
		}

	}

	/**
	 * Expects the "orderId" and "Focus" extras that ReturnsDetailActivity sets with RESULT_OK when
	 * it closes. Result codes other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			String orderId = data.getStringExtra("orderId");
			// A missing Focus extra reads as true, so the item is kept.
			boolean focus = data.getBooleanExtra("Focus", true);
			if (!focus) {
				int size = attentionList.size();
				for (int i = 0; i < size; i++) {
					// Items are matched by their extra, and only the first match is removed.
					if (orderId.equals(attentionList.get(i).getExtra())) {
						attentionList.remove(i);
						break;
					}
				} 
			}
			if (listAdapter.getCount() == 0) {
				setEmptyState(true);
			} else {
				setEmptyState(false);
			}
			loadAttentions();
			listAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageView = new SlideMenuView(this);
		pageView.setView(R.layout.activity_dispatchattention);
		pageView.addTopItems(MenuHelper.getMenuTitles(this),
				new AttentionMenuItemListener(this));
		pageView.addBottomItems(new String[] { "" }, new AttentionMenuListener(
				this));
		setContentView(pageView);
		Button backButton = (Button) this
				.findViewById(R.id.myattention_backbutton);
		backButton.setOnClickListener(new MenuCloseClickListener(this,
				backButton));
		loadAttentions();
		initTitleBar();
		// The empty check counts followed ids, not attentionList. If every id was skipped in
		// loadAttentions, the list branch still runs.
		if (AttentionManager.getInstance().getReturnIds().isEmpty()) {
			setEmptyState(true);
		} else {
			setEmptyState(false);
			// The adapter is created only once; later passes reuse it and only reset its type and
			// items.
			if (listAdapter == null) {
				listAdapter = new ReturnsAdapter(this, editMode);
			}
			listAdapter.setType(AttentionManager.AttentionType.RETURNS);// 设置标记并将其传递给适配器
			listAdapter.setItems(attentionList);
			if (listView.getAdapter() == null) {
				listView.setAdapter(listAdapter);
			}
			listAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(itemClickListener);
		}
		editButton.setOnClickListener(new EditToggleClickListener(this));
		menuButton.setOnClickListener(new AttentionLeftClickListener(this,
				backButton));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Button backButton = (Button) this
				.findViewById(R.id.myattention_backbutton);
		// Hides the back button each time the activity restarts after being stopped.
		backButton.setVisibility(Button.GONE);
	}
}
