/*
 * Opens the voice input popup over the WAEditText's parent view, seeded with the current input
 * text, and SearchVoiceCallback writes the outcome back.
 */
package wa.android.common.view;

import android.view.View;

import wa.android.voice.SearchSuggestLoader;

class EditTextVoiceClickListener implements View.OnClickListener {
    final WAEditText editText;
    
    /**
     * Passed to the popup as its strip-period flag; starts true.
     */
    boolean enabled;
    
    EditTextVoiceClickListener(WAEditText editText)
    {
    	this.editText = editText;
    	enabled = true;
    }

    @Override
    public void onClick(View v) {
    	SearchSuggestLoader search = new SearchSuggestLoader();
    	search.setStripPeriod(this.enabled);
    	search.show(editText.parentView, editText.input.getText().toString(), new SearchVoiceCallback(this));
    }

}
