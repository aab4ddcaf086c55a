/*
 * Handles the voice popup's cancel button. It notifies the callback first, when one was given,
 * then dismisses the popup, which runs DismissListener to stop any recording.
 */
package wa.android.voice;

import android.view.View;
import android.widget.PopupWindow;

class CancelClickListener implements View.OnClickListener {
    final SearchSuggestLoader owner;

    private final SearchSuggestLoader.SearchCallback callback;

    private final PopupWindow popup;

    CancelClickListener(SearchSuggestLoader owner, SearchSuggestLoader.SearchCallback callback, PopupWindow popup)
    {
        this.owner = owner;
        this.callback = callback;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null)
            this.callback.onCancel();
        this.popup.dismiss();
    }
}
