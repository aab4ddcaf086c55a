package wa.android.common.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the search bar's clear icon in step with the typed text.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchBarView searchBar;

    SearchTextWatcher(SearchBarView searchBar) {
        this.searchBar = searchBar;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        searchBar.updateClearIcon();
    }
}
