/*
 * Shows the orders, products, dispatch notes and returns the user follows, in one list with tabs
 * for switching between them. onCreate creates the four item lists and fills them through
 * loadData. For each followed id from AttentionManager, loadData gets a row index from that
 * section's cache and reads the row from that section's attention table. initListView then binds
 * the order list to an OPListAdapter. The tab, menu and item-click listeners built here all
 * receive this activity. onActivityResult drops an item that the detail screen reports as no
 * longer followed, then reloads every list.
 */
package wa.android.ordersandproducts.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.MenuHelper;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.WABtnAddView;
import wa.android.config.PermissionManager;
import wa.android.ordersandproducts.adapter.OPListAdapter;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.ordersandproducts.attention.AttentionManager.AttentionType;
import wa.android.ordersandproducts.attention.OrderAttentionTable;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.ordersandproducts.index.OrderListCache;
import wa.android.returns.index.ReturnIdMap;
import wa.android.returns.attention.ReturnAttentionTable;
import wa.android.shipments.index.DispatchListCache;
import wa.android.shipments.attention.ShipmentDbHelper;
import wa.android.u8.orderandproduct.R;

public class MyAttentionActivity extends BadgeActionBarActivity{

    /**
     * 编辑状态
     */
    boolean editMode = false;

    /** listView **/
    ListView listView;
    /**
     * Item lists for the four tabs. They are created once in onCreate, and loadData clears and
     * refills them in place rather than replacing them.
     */
    List<OPListItemViewData> orderItems;
    List<OPListItemViewData> productItems;
    List<OPListItemViewData> dispatchItems;
    List<OPListItemViewData> returnItems;
    
    /**
     * Stays null until initListView finds at least one followed order, so every use outside that
     * path checks for null first.
     */
    OPListAdapter adapter;
    /**
     * Tells onActivityResult which list to search and which id field to match. initListView sets
     * it to ORDER.
     */
    AttentionType currentType;
    
    /**
     * Order and product tabs are always present. The dispatch and return tabs are added after
     * them, only when the matching access is granted.
     */
    private ArrayList<String> tabTitles;
    private WABtnAddView tabView;
    
    /**
     * Taken from the launching intent under menuIndexKey, defaulting to 0. It selects the
     * action-bar navigation entry.
     */
    private int menuIndex;
    private final String menuIndexKey = "menuIndex";

    /**
     * All four sections follow the same steps: read the followed ids, fetch the id-to-row map,
     * clear the list, open the table, add one item for each id that has both an index and a row,
     * then close the table. Ids with no index or no row are dropped without notice, so a list can
     * be shorter than its id list. For example, three followed ids where one is missing from the
     * map give two items, in the same order as the ids.
     */
    private void loadData() {
        // 加载订单数据
        List<String> ids = AttentionManager.getInstance().getOrderIds();
        Map<String, Integer> indexMap = OrderListCache.getInstance().getOrderIndexMap();
        // When the map is null, the whole section is skipped and the list keeps its earlier
        // contents instead of being emptied.
        if(indexMap != null)
        {
            orderItems.clear();
            OrderAttentionTable orderDB = new OrderAttentionTable(getApplicationContext());
            orderDB.open();
            for (String id : ids) {
                Integer index = indexMap.get(id);
                if(index != null)
                {
                    // Each cursor is closed right after its row is read, so only one is open at a
                    // time while the loop runs.
                    Cursor c = orderDB.findById(index);
                    if(c != null)
                    {
                        OPListItemViewData data = new OPListItemViewData();
                        // Column 1 is placed in the fifth text slot. onActivityResult matches the
                        // returned orderId against getExtra, so this mapping and that lookup must
                        // change together.
                        data.setAllTexts(c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(1));
                        orderItems.add(data);
                        c.close();
                    }
                }
            }
            // The table is closed only after every id has been looked up, so it stays open across
            // the loop.
            orderDB.close();
        }
        
        //发货单
        List<String> dispatchids = AttentionManager.getInstance().getDispatchIds();
        Map<String, Integer> dispatchindexMap = DispatchListCache.getInstance().getOrderIndexMap();
        if(dispatchindexMap != null)
        {
            dispatchItems.clear();
            ShipmentDbHelper dispatchorderDB = new ShipmentDbHelper(getApplicationContext());
            dispatchorderDB.open();
            for (String id : dispatchids) {
                Integer index = dispatchindexMap.get(id);
                if(index != null)
                {
                    Cursor c = dispatchorderDB.findById(index);
                    if(c != null)
                    {
                        OPListItemViewData data = new OPListItemViewData();
                        // Uses the same column layout as orders. onActivityResult also matches
                        // dispatch ids on getExtra.
                        data.setAllTexts(c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(1));
                        dispatchItems.add(data);
                        c.close();
                    }
                }
            }
            dispatchorderDB.close();
        }
        
        //退货单
        List<String> returnids = AttentionManager.getInstance().getReturnIds();
        Map<String, Integer> returnindexMap = ReturnIdMap.getInstance().getOrderIndexMap();
        if(returnindexMap != null)
        {
            returnItems.clear();
            ReturnAttentionTable returnorderDB = new ReturnAttentionTable(getApplicationContext());
            returnorderDB.open();
            for (String id : returnids) {
                Integer index = returnindexMap.get(id);
                if(index != null)
                {
                    Cursor c = returnorderDB.findById(index);
                    if(c != null)
                    {
                        OPListItemViewData data = new OPListItemViewData();
                        // Uses the same column layout as orders. Return ids are matched on
                        // getExtra.
                        data.setAllTexts(c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(1));
                        returnItems.add(data);
                        c.close();
                    }
                }
            }
            returnorderDB.close();
        }
        // 加载产品数据
        List<String> productids = AttentionManager.getInstance().getProductIds();
        // Product rows are indexed through ViewDataCache rather than a list cache like the other
        // three sections.
        Map<String, Integer> productindexMap = ViewDataCache.getInstance().getIndexMap();
        if(productindexMap != null)
        {
            productItems.clear();
            ProductAttentionTable productDB = new ProductAttentionTable(getApplicationContext());
            productDB.open();
            for (String id : productids) {
                Integer index = productindexMap.get(id);
                if(index != null)
                {
                    Cursor c = productDB.findById(index);
                    if(c != null)
                    {
                        OPListItemViewData data = new OPListItemViewData();
                        // Unlike the other three lists, product rows map column 1 to the first
                        // text slot. onActivityResult matches productId on getLabel.
                        data.setAllTexts(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
                        productItems.add(data);
                        c.close();
                    }
                }
            }
            productDB.close();
        }
    }

    /**
     * Emptiness is judged only by the followed order ids, not by the built items or the other
     * tabs. If products are followed but no orders, the empty page is shown and no adapter or
     * click listener is set.
     */
    private void initListView() {

        listView = (ListView) findViewById(R.id.myattention_listview);
        List<String> orderIdList = AttentionManager.getInstance().getOrderIds();
        if (orderIdList.isEmpty()) {
            // 无关注信息时显示空页
            showEmptyView(true);
        } else {
        	showEmptyView(false);

            adapter = new OPListAdapter(this, editMode);
            adapter.setMode(AttentionType.ORDER);
            // currentType is set to match the adapter's starting mode, so that a result coming
            // back searches orderItems.
            currentType = AttentionType.ORDER;
            adapter.setItems(orderItems);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(createItemClickListener());
        }
    }

    /**
     * Each call returns a new listener that holds this activity.
     */
    final AdapterView.OnItemClickListener createItemClickListener() {
        return new MyAttentionItemClickListener(
        		MyAttentionActivity.this);
    }

    /**
     * Flips the flag, passes it to the adapter and redraws, then swaps the menu icon. Leaving edit
     * mode also clears the adapter's checked rows. editMenuItem is only set in
     * onCreateOptionsMenu, so this must not run before the options menu exists.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (adapter != null) {
            adapter.setEditable(editMode);
            adapter.notifyDataSetChanged();
        }
        
        // 设置编辑按钮的状态
        if (editMode) {
            editMenuItem.setIcon(R.drawable.action_icon_cancel);
        } else {
            editMenuItem.setIcon(R.drawable.action_icon_edit);

            if (adapter != null)
                adapter.clearChecked();
        }
    }

    /**
     * Called once the last entry of the tab was removed: leaves edit mode and shows the empty page.
     */
    public void exitEditMode(boolean empty) {
        // The toggle happens only when already in edit mode, so calling this outside edit mode
        // never enters it.
        if (editMode)
            toggleEditMode();
        showEmptyView(empty);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
        // Runs each time the activity returns to the front after being stopped, and hides the back
        // button.
        Button backBtn = (Button) findViewById(R.id.myattention_backbutton);
        backBtn.setVisibility(Button.GONE);
        
    }
    
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title is blanked because navigation uses a drop-down list of MenuHelper titles
        // instead.
        actionBar.setTitle("");

        menuTitles = MenuHelper.getMenuTitles(this);
        ArrayAdapter<String> adapterMenu = new ArrayAdapter<String>(this.getBaseContext(),
                R.layout.order_spinner_dropdown_actionbar_item_nav, menuTitles);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setListNavigationCallbacks(adapterMenu, navigationListener);
        // The chosen entry comes from the launching intent. Without the extra, the first entry (0)
        // is selected.
        menuIndex = getIntent().getIntExtra(menuIndexKey, 0);
        getSupportActionBar().setSelectedNavigationItem(menuIndex);
    }

    String[] menuTitles;
    /**
     * Built during field initialisation, before onCreate. initActionBar then installs it as the
     * navigation callback.
     */
    ActionBar.OnNavigationListener navigationListener = new MyAttentionMenuItemListener(
            MyAttentionActivity.this);

    /**
     * Only RESULT_OK is handled. The intent carries the id and a "Focus" flag that defaults to
     * true. When the flag is false, the first matching item is removed from the current tab's
     * list. Orders, dispatch notes and returns return "orderId" and are matched on getExtra;
     * products return "productId" and are matched on getLabel. For example, Focus=false with
     * orderId "A" removes the order item whose extra is "A". loadData then rebuilds all four lists
     * before the redraw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case RESULT_OK:
            if (currentType == AttentionType.ORDER) {
                String orderId = data.getStringExtra("orderId");
                boolean isAdd = data.getBooleanExtra("Focus", true);
                if (!isAdd) {
                    int len = orderItems.size();
                    for (int i = 0; i < len; i++) {
                        if (orderId.equals(orderItems.get(i).getExtra())) {
                            orderItems.remove(i);
                            // The break is required. After remove, len is stale and continuing the
                            // loop would index past the end of the shortened list.
                            break;
                        }
                    }
                }

            } else if(currentType == AttentionType.DISPATCH){
                String orderId = data.getStringExtra("orderId");
                boolean isAdd = data.getBooleanExtra("Focus", true);
                if (!isAdd) {
                    int len = dispatchItems.size();
                    for (int i = 0; i < len; i++) {
                        if (orderId.equals(dispatchItems.get(i).getExtra())) {
                            dispatchItems.remove(i);
                            break;
                        }
                    }
                }
                
            }
            else if(currentType == AttentionType.RETURNS){
                String orderId = data.getStringExtra("orderId");
                boolean isAdd = data.getBooleanExtra("Focus", true);
                if (!isAdd) {
                    int len = returnItems.size();
                    for (int i = 0; i < len; i++) {
                        if (orderId.equals(returnItems.get(i).getExtra())) {
                            returnItems.remove(i);
                            break;
                        }
                    }
                }
            
            }
            else if (currentType == AttentionType.PRODUCT) {
                String productId = data.getStringExtra("productId");
                boolean isAdd = data.getBooleanExtra("Focus", true);
                if (!isAdd) {
                    int len = productItems.size();
                    for (int i = 0; i < len; i++) {
                        if (productId.equals(productItems.get(i).getLabel())) {
                            productItems.remove(i);
                            break;
                        }
                    }
                }
            }
            // The count is read after the removal and before loadData refills the lists.
            if (adapter.getCount() == 0)
                showEmptyView(true);
            else
                showEmptyView(false);
            
            loadData();    
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    /**
     * Must run before onCreate calls setTabs on tabView.
     */
    public void initViews() {
        tabView = (WABtnAddView) findViewById(R.id.messagemain_btn_add_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myattention);
        
        // The lists must exist before loadData, which clears and fills them, and before
        // initListView hands orderItems to the adapter.
        orderItems = new ArrayList<OPListItemViewData>();
        productItems = new ArrayList<OPListItemViewData>();
        dispatchItems = new ArrayList<OPListItemViewData>();
        returnItems = new ArrayList<OPListItemViewData>();
        initViews();
        loadData();
        initListView();
        
        tabTitles = new ArrayList<String>();
        tabTitles.add("订单");
        tabTitles.add("产品");
        
        // Each tab check calls initPermissions again with a null second argument. The dispatch tab
        // is added before the return tab, which fixes their order.
        if(PermissionManager.initPermissions(this, null).hasDispatchAccess("dispatchorder"))
        {
        	tabTitles.add("发货单");
        }
        
        if(PermissionManager.initPermissions(this, null).hasDispatchAccess("returnorder"))
        {
        	tabTitles.add("退货单");
        }
        
        // Tab clicks go to a MyAttentionTabListener that holds this activity.
        tabView.setTabs(tabTitles, getResources().getColor(R.color.theme_color), new MyAttentionTabListener(this));
    }
    
    /**
     * Null until onCreateOptionsMenu runs. toggleEditMode relies on it.
     */
    private MenuItem editMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_attendtionmenu, menu);
        // The edit or cancel item is taken to be the first item of the inflated menu.
        editMenuItem = menu.getItem(0);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        // Every other item is passed to the superclass. The method returns true in every case.
        if (id == R.id.action_edit_cancel) {
            toggleEditMode();
        }
       else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
    
    /**
     * 显示或隐藏空数据页
     * @param show 为 true 时隐藏列表并显示空页
     */
    public void showEmptyView(boolean show) {
		
		 // The placeholder container is emptied on every call, so repeated calls with true never
		 // stack more than one placeholder.
		 LinearLayout layout=(LinearLayout)this.findViewById(R.id.myattention_nulllinearlayout);
		layout.removeAllViews();
		// The list is looked up here if still unset, so this works even before initListView has
		// run.
		if(listView==null){
			listView = (ListView) findViewById(R.id.myattention_listview);
		}
		if(show)
		{
			listView.setVisibility(View.GONE);
			layout.addView(View.inflate(this, R.layout.layout_nulldata, null));
		}
		else
		{
			listView.setVisibility(View.VISIBLE);
			layout.removeAllViews();
		}
	}
}
