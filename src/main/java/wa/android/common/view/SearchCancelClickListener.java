/*
 * When the search bar's cancel button is tapped, it refreshes the clear icon and then asks the bar
 * to search with the arguments -1 and 0.
 */
package wa.android.common.view;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
    final SearchBarView searchBar;

    SearchCancelClickListener(SearchBarView searchBar) {
        this.searchBar = searchBar;
    }

    public void onClick(View view) {
        searchBar.updateClearIcon();
        searchBar.performSearch(-1, 0);
    }
}
