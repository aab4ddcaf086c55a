/*
 * Confirms the voice popup. It dismisses the popup, which runs DismissListener's cleanup, then
 * passes the text box's current content to the callback when one was given.
 */
package wa.android.voice;

import android.view.View;
import android.widget.PopupWindow;

class OkClickListener implements View.OnClickListener {
    final SearchSuggestLoader owner;

    private final PopupWindow popup;

    private final SearchSuggestLoader.SearchCallback callback;

    OkClickListener(SearchSuggestLoader owner, PopupWindow popup, SearchSuggestLoader.SearchCallback callback)
    {
        this.owner = owner;
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        // getText still works after dismiss because the loader keeps its reference to the text
        // field.
        if (this.callback != null)
            this.callback.onResult(this.owner.getText());
    }

}
