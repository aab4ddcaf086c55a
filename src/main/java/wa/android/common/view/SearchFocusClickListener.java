/*
 * Handles a tap on the search field. Unless the bar is busy, it gives the field its focused look
 * and shows the cancel button. It then rebuilds the history from up to five saved keywords plus
 * the allKeyword entry and sends it to the search listener. The steps match the clear-button
 * handler, except this one keeps the typed text and does no final clear-icon refresh.
 */
package wa.android.common.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import wa.android.u8.orderandproduct.R;

class SearchFocusClickListener implements View.OnClickListener {
    private final String prefsName;
    final SearchBarView searchBar;

    SearchFocusClickListener(SearchBarView searchBar, String prefsName) {
        this.searchBar = searchBar;
        this.prefsName = prefsName;
    }

    public void onClick(View view) {
        if (!searchBar.busy) {
            Drawable icon = searchBar.getResources().getDrawable(R.drawable.search_icon_focus);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            searchBar.searchEdit.setCompoundDrawables(icon, null, null, null);
            searchBar.searchEdit.setBackgroundResource(R.drawable.search_area_focus);
            searchBar.searchEdit.setCursorVisible(true);
            searchBar.cancelButton.setVisibility(View.VISIBLE);
            // History is cleared first so repeated taps do not pile up duplicate entries.
            searchBar.history.clear();
            SharedPreferences prefs = searchBar.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Keys run from "1" to "5" and absent ones are skipped, so the list holds at most five
            // saved keywords, with allKeyword always last.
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
        // Reset after every tap, so busy suppresses only the one tap that finds it set.
        searchBar.busy = false;
    }
}
