/*
 * Lists the products recorded in the product history. onCreate first runs loadHistory, which maps
 * each history id to a row index through ViewDataCache. It reads that row from
 * ProductAttentionTable into productList and skips ids with no index or row and items equal to one
 * already listed. initView then shows either the empty-state view or a list bound to productList.
 * The action bar uses list navigation over the menu titles, with the listener created in the
 * constructor. onActivityResult copies a returned selection flag onto matching items and refreshes
 * the list.
 */
package wa.android.ordersandproducts.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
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
import wa.android.ordersandproducts.adapter.OrderIconListAdapter;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ProductHistory;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.u8.orderandproduct.R;

public class ProductsHistoryActivity extends BadgeActionBarActivity {

    private OrderIconListAdapter adapter;
    private ListView historyListView;

    private String[] navItems;
    /**
     * Created in the constructor so that it already exists when initActionBar passes it to the
     * action bar.
     */
    ActionBar.OnNavigationListener navListener;
    private int selectedIndex;
    private final String menuIndexKey = "menuIndex";

    List<OPListItemViewData> productList = new ArrayList<OPListItemViewData>();
    /**
     * Scratch flag for the duplicate check; it is reset for each row read.
     */
    private boolean found = false;

    public ProductsHistoryActivity() {

        super();

        navListener = new ProductsHistoryNavigationListener(this);

    }

    private void loadHistory() {

        List<String> historyItems = ProductHistory.getInstance().getItems();
        Map<String, Integer> cacheIndexes = ViewDataCache.getInstance().getIndexMap();

        // If either the history or the index map is null, productList stays as it was and the
        // table is never opened.
        if (cacheIndexes == null || historyItems == null) {

            return;

        } else {

            // The table is opened once for the whole loop and closed after it; each cursor is
            // closed as soon as its row is read.
            ProductAttentionTable productTable = new ProductAttentionTable(this.getApplicationContext());
            productTable.open();

            for (String id : historyItems) {

                Integer index = cacheIndexes.get(id);

                if (index != null) {

                    Cursor c = productTable.findById(index.intValue());

                    if (c != null) {
                        OPListItemViewData data = new OPListItemViewData();

                        // Cursor columns 1 to 5 supply the item texts in order. Column 6 marks it
                        // selected only when it holds exactly "true"; null or any other text
                        // leaves it unselected.
                        data.setAllTexts(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));

                        if ("true".equals(c.getString(6))) {

                            data.setSelected(true);

                        } else {

                            data.setSelected(false);

                        }

                        // Linear search using equals, so two history ids that yield equal data
                        // produce one list entry.
                        found = false;
                        for (int i = 0; i < productList.size(); i++) {
                            if (productList.get(i).equals(data)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {

                            productList.add(data);

                        }

                        c.close();
                    }

                }

            }

            productTable.close();

        }

    }

    private void initView() {

        setContentView(R.layout.activity_productshistory);
        historyListView = (ListView) findViewById(R.id.productshistory_lsitview);

        // Emptiness is judged from the history ids, not from productList. A history whose ids all
        // fail to resolve shows the list with no rows.
        if (ProductHistory.getInstance().getItems() == null || ProductHistory.getInstance().getItems().isEmpty()) {

            showEmptyState(true);

        } else {

            showEmptyState(false);

            adapter = new OrderIconListAdapter(this);
            adapter.setItems(productList);

            historyListView.setAdapter(adapter);
            historyListView.setOnItemClickListener(new ProductsHistoryItemClickListener(this));

        }

    }

    /**
     * Clears the placeholder container on both paths, so repeated calls never stack a second
     * empty-state view.
     */
    public void showEmptyState(boolean isEmpty) {
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.productshistory_nulllinearlayout);
        emptyLayout.removeAllViews();
        if (isEmpty) {
            historyListView.setVisibility(View.GONE);
            View layout_null_data = View.inflate(this, R.layout.layout_nulldata, null);
            emptyLayout.addView(layout_null_data);
        } else {
            historyListView.setVisibility(View.VISIBLE);
            emptyLayout.removeAllViews();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");// 为导航项目列表准备主标题
        navItems = MenuHelper.getMenuTitles(this);

        ArrayAdapter<String> navAdapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.order_spinner_dropdown_actionbar_item_nav, navItems);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setListNavigationCallbacks(navAdapter, navListener);

        // Preselects the navigation item passed as "menuIndex", or the first item when the extra
        // is absent.
        selectedIndex = getIntent().getIntExtra(menuIndexKey, 0);
        // 设置默认选中项
        getSupportActionBar().setSelectedNavigationItem(selectedIndex);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK changes data, but notifyDataSetChanged runs for every result code.
        switch (resultCode) {

            case Activity.RESULT_OK:

                String productId = data.getStringExtra("productId");
                // A missing "Focus" extra counts as selected; every item whose label equals
                // productId gets the flag.
                boolean isSelected = data.getBooleanExtra("Focus", true);
                int size = productList.size();
                for (int i = 0; i < size; i++) {

                    if (productId.equals(productList.get(i).getLabel())) {

                        productList.get(i).setSelected(isSelected);

                    }

                }

                break;

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHistory();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hides the back button each time the activity restarts.
        Button btn = (Button) findViewById(R.id.producthistory_backbutton);
        btn.setVisibility(View.GONE);
    }

}
