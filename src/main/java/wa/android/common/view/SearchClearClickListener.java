/*
 * Handles a tap on the search bar's clear control. The text is always emptied. Unless the bar is
 * busy, it also gives the field its focused look and shows the cancel button. It then rebuilds the
 * history list from saved preferences and hands it to the search listener. busy is cleared
 * afterwards, so it skips only this one tap.
 */
package wa.android.common.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import wa.android.u8.orderandproduct.R;

class SearchClearClickListener implements View.OnClickListener {
    private final String prefsName;
    final SearchBarView searchBar;

    SearchClearClickListener(SearchBarView searchBar, String prefsName) {
        this.searchBar = searchBar;
        this.prefsName = prefsName;
    }

    public void onClick(View view) {
        searchBar.searchEdit.setText("");
        if (!searchBar.busy) {
            Drawable icon = searchBar.getResources().getDrawable(R.drawable.search_icon_focus);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            searchBar.searchEdit.setCompoundDrawables(icon, null, null, null);
            searchBar.searchEdit.setBackgroundResource(R.drawable.search_area_focus);
            searchBar.searchEdit.setCursorVisible(true);
            searchBar.cancelButton.setVisibility(View.VISIBLE);
            searchBar.history.clear();
            SharedPreferences prefs = searchBar.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Reads the keys "1" to "5" from the named preferences and skips missing ones, then
            // appends allKeyword last. For example, with only "1" and "3" stored, history becomes
            // those two keywords followed by allKeyword. The loop ends only through the i > 5
            // check.
            for (int i = 1; ; i++) {
                if (i > 5) {
                    searchBar.history.add(searchBar.allKeyword);
                    searchBar.updateClearIcon();
                    searchBar.searchListener.onSearch(3, searchBar.history, "");
                    break;
                }
                String keyword = prefs.getString(Integer.valueOf(i).toString(), null);
                if (keyword != null) {
                    searchBar.history.add(keyword);
                }
            }
        }
        searchBar.busy = false;
        // Runs on both branches, so the icon matches the now-empty text even when busy skipped the
        // history step.
        searchBar.updateClearIcon();
    }
}
