/*
 * Reacts to search bar events for ShipmentsListActivity by switching between the shipment result
 * list and the search-history list. Action 0 brings the results back and stores the condition.
 * Actions 1 and 2 also restart paging at "1", empty the group names and order groups of the shared
 * DispatchListCache, and fetch again through refreshOrders. Action 3 enters search mode, hides the
 * two type buttons and shows the given history strings. Any other action is ignored.
 */
package wa.android.shipments.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import wa.android.common.view.SearchBarView;
import wa.android.shipments.index.DispatchListCache;
import wa.android.u8.orderandproduct.R;

class SearchBarCallback implements SearchBarView.OnSearchListener {
    
    final ShipmentsListActivity activity;
    
    private final ListView listView;
    
    private final FrameLayout resultLayout;
    
    SearchBarCallback( ShipmentsListActivity activity, ListView listView, FrameLayout resultLayout )
    {
    
        this.activity = activity;
        this.listView = listView;
        this.resultLayout = resultLayout;
    }
    
    @Override
    public void onSearch( int action, ArrayList < String > history, String condition )
    {
        switch ( action )
        {
            // Returns to the results without a new request; the condition is kept for the next
            // refreshOrders or load-more.
            case 0:
                this.activity.showTypeButton.setVisibility( View.VISIBLE );
                this.activity.handleTypeButton.setVisibility( View.VISIBLE );
                this.listView.setVisibility( View.GONE );
                this.resultLayout.setVisibility( View.VISIBLE );
                this.activity.searchMode = false;
                this.activity.searchCondition = condition;
                break;
            case 1:
            case 2:
                this.activity.showTypeButton.setVisibility( View.VISIBLE );
                this.activity.handleTypeButton.setVisibility( View.VISIBLE );
                this.listView.setVisibility( View.GONE );
                this.resultLayout.setVisibility( View.VISIBLE );
                this.activity.searchCondition = condition;
                this.activity.searchMode = false;
                // Resetting startLine and clearing both cache lists makes the new condition
                // replace the loaded orders instead of adding a page to them.
                this.activity.startLine = "1";
                DispatchListCache.getInstance().getGroupNames().clear();
                DispatchListCache.getInstance().getOrderGroups().clear();
                // The list stays hidden until updateList shows it again with the new data.
                ShipmentsListActivity.orderListView.setVisibility( View.GONE );
                this.activity.refreshOrders();
                break;
            case 3:
                this.activity.searchMode = true;
                this.resultLayout.setVisibility( View.GONE );
                this.listView.setVisibility( View.VISIBLE );
                this.activity.showTypeButton.setVisibility( View.GONE );
                this.activity.handleTypeButton.setVisibility( View.GONE );
                // Each history string becomes one row in the layout_searchhistorylist layout; a
                // tap on a row is handled by HistoryItemClickListener.
                ArrayAdapter historyAdapter = new ArrayAdapter(
                        this.activity.getBaseContext(),
                        R.layout.layout_searchhistorylist, history );
                this.listView.setAdapter( historyAdapter );
                break;
            default:
        }
    }
}
