/*
 * Handles a tap on a search-history row by asking the activity's search bar to search with the
 * tapped position and 1, then leaving search mode.
 */
package wa.android.shipments.activity;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    
    final ShipmentsListActivity activity;
    
    HistoryItemClickListener( ShipmentsListActivity activity )
    {
    
        this.activity = activity;
    }
    
    @Override
    public void onItemClick( AdapterView < ? > parent, View view, int position, long id )
    {
        this.activity.searchBar.performSearch( position, 1 );
        this.activity.searchMode = false;
    }
}
