/*
 * Reacts to state changes of the product search box. Status 1 opens the search history list,
 * unless hasFilter is set, in which case only that flag is cleared. Statuses 2 and 3 take the box
 * text as the search condition, save it to the history and request fresh results; any other status
 * is ignored.
 */
package wa.android.ordersandproducts.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import wa.android.common.view.WAEditText;
import wa.android.ordersandproducts.attention.ViewDataCache;
import wa.android.u8.orderandproduct.R;

class SearchStateListener implements WAEditText.OnSearchStateListener{
	final ProductSearchableActivity activity;
	private final ListView listView;
	private final Button button;
	private final List items;
	SearchStateListener(ProductSearchableActivity activity,ListView listView,Button button,List items){
		this.activity = activity;
		this.listView = listView;
		this.button = button;
		this.items = items;
	}
	@Override
	public void onSearchStateChanged(int status) {
		switch (status) 
	    {
	     case 1:
	      // hasFilter skips the history list for one status-1 event and is reset to false below in
	      // either case.
	      if (activity.hasFilter == false)
	     {
		      /* update searchItems by default */
		      activity.searchActive = true;
		      
		      activity.listView.setVisibility(View.GONE);
		      listView.setVisibility(View.VISIBLE);
		      button.setVisibility(View.VISIBLE);
		      
		      items.clear();
		      String groupid = activity.toPreferenceKey(ProductSearchableActivity.readPreference("GROUP_ID"));
		      String userid = activity.toPreferenceKey(ProductSearchableActivity.readPreference("USER_ID"));
		      String groupcode = activity.toPreferenceKey(ProductSearchableActivity.readPreference("GROUP_CODE"));
		      String username = activity.toPreferenceKey(ProductSearchableActivity.readPreference("USER_NAME"));
		      // History is kept per user and group: the file name joins the user id, group id,
		      // group code and user name with underscores, followed by a fixed suffix.
		      String prefsName = userid + "_" + groupid + "_" + groupcode + "_" + username + "productsearchhistory";
		      SharedPreferences settings = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		      // Up to five entries are read from keys "1" to "5", skipping missing keys; for
		      // example, entries under keys 1 and 3 give [entry1, entry3, allLabel].
		      for (int i = 1;i <= 5;i++)
		      {
			       String item = settings.getString(Integer.valueOf(i).toString(), null);
			       if (item != null) 
			       {
			       items.add(item);
			       }
		      }
		      
		      items.add(activity.allLabel);
		      listView.setAdapter(new ArrayAdapter(activity.getBaseContext(), R.layout.layout_searchhistorylist, items));
	     }
	      
	      activity.hasFilter = false;
	      break;
	     case 2:
	      activity.condition = activity.searchEdit.getText().toString();
	      
	      // An empty box does nothing; otherwise the search is saved, the cached rows are cleared,
	      // startLine is reset to "1" and a new request is sent.
	      if(!"".equals(activity.condition)){
		       activity.saveSearchHistory();
		      activity.searchEdit.setText(activity.condition);
		      ViewDataCache.getInstance().getListItems().clear();
		      activity.startLine = "1";
		      activity.searchActive = false;
		      activity.requestSearchResults();
		      
		      activity.listView.setVisibility(View.VISIBLE);
		      listView.setVisibility(View.GONE);
		      button.setVisibility(View.GONE);

		      activity.searchEdit.clearSearchFocus();
		     }
	      break;
	     case 3:
	      activity.condition = activity.searchEdit.getText().toString();
	      
	      // Unlike status 2, the text is saved before allLabel is mapped to an empty condition,
	      // and the box text is not set again.
	      if(!activity.searchEdit.getText().toString().equals("")){
		       activity.saveSearchHistory();
		      ViewDataCache.getInstance().getListItems().clear();
		      if (activity.condition.equals(activity.allLabel))	  //点击全部
		       {
		       activity.condition = "";
		      }
		      activity.startLine = "1";
		      activity.searchActive = false;
		      activity.requestSearchResults();
		      
		      activity.listView.setVisibility(View.VISIBLE);
		      listView.setVisibility(View.GONE);
		      button.setVisibility(View.GONE);
		      
		      activity.searchEdit.clearSearchFocus();  
		 }}   
	}  

}
