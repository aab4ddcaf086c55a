/*
 * When Enter is pressed in the search field with non-empty text, it saves the text to history and
 * runs a search.
 */
package wa.android.common.view;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    private final String prefsName;
    final SearchBarView searchBar;

    SearchKeyListener(SearchBarView searchBar, String prefsName) {
        this.searchBar = searchBar;
        this.prefsName = prefsName;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Empty text returns at once, which skips both the search and the icon refresh
                    // below.
                    if (searchBar.searchEdit.getText().toString().equals("")) {
                        return false;
                    }
                    searchBar.saveHistory(prefsName);
                    // With busy set, the next tap seen by a click listener that checks busy skips
                    // that listener's focus and history step.
                    searchBar.busy = true;
                    searchBar.performSearch(-1, 2);
                }
                break;
        }
        searchBar.updateClearIcon();
        // Returning false lets the field also handle the key normally; the icon is refreshed on
        // every key event, down or up.
        return false;
    }
}
