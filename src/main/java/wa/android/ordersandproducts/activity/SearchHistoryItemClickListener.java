/*
 * Runs a new product search from a tapped search-history row and replaces the results shown.
 */
package wa.android.ordersandproducts.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import wa.android.ordersandproducts.attention.ViewDataCache;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final ProductSearchableActivity activity;
	SearchHistoryItemClickListener(ProductSearchableActivity activity,List items,ListView listView,Button button){
		this.activity = activity;
        this.items = items;
        this.listView = listView;
        this.button = button;
	}
	private final List items;
	private final ListView listView;
	private final Button button;
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		   // The entry equal to allLabel means no filter and sets an empty condition; any other
		   // entry is cast to String and used as the condition.
		   if (((String)items.get(position)).equals(activity.allLabel))
		    {
		     activity.condition = "";
		    }else
		    {
		     activity.condition = ((String)items.get(position));
		    }
		    activity.searchEdit.setText(activity.condition);
		    // Cached rows are cleared and startLine is reset to "1" before the request, so the
		    // reply starts a new list instead of adding to the old rows.
		    ViewDataCache.getInstance().getListItems().clear();
		    activity.startLine = "1";
		    activity.searchActive = false;
		    activity.requestSearchResults();
		    // As in SearchCancelListener, the results list is shown and the history list and
		    // button are hidden.
		    activity.listView.setVisibility(View.VISIBLE);
		    listView.setVisibility(View.GONE);
		    button.setVisibility(View.GONE);
		    activity.searchEdit.clearSearchFocus();
		  
	}

}
