/*
 * Receives the outcome of a voice search started by SearchVoiceClickListener, puts the recognized
 * text into the bar and searches with it.
 */
package wa.android.common.view;

import wa.android.voice.SearchSuggestLoader;

class SearchResultCallback implements SearchSuggestLoader.SearchCallback {
    private final String prefsName;
    final SearchVoiceClickListener outer;

    SearchResultCallback(SearchVoiceClickListener outer, String prefsName) {
        this.outer = outer;
        this.prefsName = prefsName;
    }

    public void onCancel() {
        outer.searchBar.updateClearIcon();
    }

    public void onResult(String result) {
        outer.searchBar.searchEdit.setText(result);
        outer.searchBar.moveCursorToEnd(outer.searchBar.searchEdit);
        // An empty result leaves the field empty and starts no search. Otherwise it saves history
        // and searches with -1 and 2, the same arguments the Enter key uses.
        if (!outer.searchBar.searchEdit.getText().toString().equals("")) {
            outer.searchBar.saveHistory(prefsName);
            outer.searchBar.performSearch(-1, 2);
            outer.searchBar.updateClearIcon();
        }
    }
}
