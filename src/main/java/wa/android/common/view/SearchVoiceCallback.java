/*
 * Receives the voice popup's outcome for a WAEditText. A cancel only refreshes its state, while a
 * result replaces the input text, applies it, updates it and sets search state 2 before
 * refreshing.
 */
package wa.android.common.view;

import wa.android.voice.SearchSuggestLoader;

class SearchVoiceCallback implements SearchSuggestLoader.SearchCallback {
    final EditTextVoiceClickListener outer;

    SearchVoiceCallback(EditTextVoiceClickListener listener)
    {
        this.outer = listener;
    }

    @Override
    public void onCancel()
    {
        this.outer.editText.refreshState();
    }

    @Override
    public void onResult(final String result)
    {
        this.outer.editText.input.setText(result);
        this.outer.editText.applyText(this.outer.editText.input);
        outer.editText.updateState();
        outer.editText.searchState.setState(2);
        this.outer.editText.refreshState();
        
        
    }

}
