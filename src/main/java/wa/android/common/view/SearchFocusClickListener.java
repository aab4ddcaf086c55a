package wa.android.common.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import wa.android.u8.orderandproduct.R;

/**
 * Switches the search bar to its focused look and rebuilds the history list from preferences.
 */
class SearchFocusClickListener implements View.OnClickListener {
    private final String prefsName;
    final SearchBarView searchBar;

    SearchFocusClickListener(SearchBarView searchbarview, String s) {
        searchBar = searchbarview;
        prefsName = s;
    }

    public void onClick(View view) {
        // busy is set by SearchKeyListener after an Enter search, so the next click skips this
        // refresh once; busy is reset below either way.
        if (!searchBar.busy) {
            Drawable localDrawable = searchBar.getResources().getDrawable(R.drawable.search_icon_focus);
            localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
            searchBar.searchEdit.setCompoundDrawables(localDrawable, null, null, null);
            searchBar.searchEdit.setBackgroundResource(R.drawable.search_area_focus);
            searchBar.searchEdit.setCursorVisible(true);
            searchBar.cancelButton.setVisibility(View.VISIBLE);
            searchBar.history.clear();
            SharedPreferences localSharedPreferences = searchBar.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Reads keys "1" to "5" and skips missing ones, so the list holds at most five saved
            // entries with allKeyword always last.
            for (int i = 1; ; i++) {
                if (i > 5) {
                    searchBar.history.add(searchBar.allKeyword);
                    searchBar.updateClearIcon();
                    searchBar.searchListener.onSearch(3, searchBar.history, "");
                    break;
                }
                String str = localSharedPreferences.getString(Integer.valueOf(i).toString(), null);
                if (str != null) {
                    searchBar.history.add(str);
                }
            }
        }
        searchBar.busy = false;
    }
}
