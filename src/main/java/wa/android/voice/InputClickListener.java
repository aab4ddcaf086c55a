/*
 * Toggles voice capture from the popup's input button: a tap while recording cancels, otherwise it
 * starts the recogniser, and the Start state callback then sets recording.
 */
package wa.android.voice;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final SearchSuggestLoader owner;

    InputClickListener(SearchSuggestLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.recording) {
            this.owner.cancelRecognizer();
        } else
            this.owner.startRecognizer();
    }

}
