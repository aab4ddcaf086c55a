/*
 * Starts a voice search from the search bar. It empties the field, then opens a new
 * SearchSuggestLoader anchored on the voice button. The loader gets a callback that uses this
 * listener's preferences name.
 */
package wa.android.common.view;

import android.view.View;

import wa.android.voice.SearchSuggestLoader;

class SearchVoiceClickListener implements View.OnClickListener {
    private final String prefsName;
    final SearchBarView searchBar;

    SearchVoiceClickListener(SearchBarView searchBar, String prefsName) {
        this.searchBar = searchBar;
        this.prefsName = prefsName;
    }

    public void onClick(View view) {
        // A null text empties the field, so the current text passed to the loader below starts out
        // empty.
        searchBar.searchEdit.setText(emptyText());
        SearchSuggestLoader loader = new SearchSuggestLoader();
        loader.show(searchBar.voiceButton, searchBar.searchEdit.getText().toString(), new SearchResultCallback(this, prefsName));
    }

    private CharSequence emptyText() {
        return null;
    }
}
