/*
 * Empties the voice popup's text box on tap. show sets the field before attaching this listener.
 */
package wa.android.voice;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final SearchSuggestLoader owner;

    ClearClickListener(SearchSuggestLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.editText.setText("");
    }

}
