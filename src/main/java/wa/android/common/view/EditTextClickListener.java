/*
 * Handles a tap on a WAEditText. Unless busy is set, it gives the input its focused look and moves
 * the search state to 1; either way it then refreshes the state and clears busy.
 */
package wa.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import wa.android.u8.orderandproduct.R;

class EditTextClickListener implements View.OnClickListener {
    final WAEditText editText;

    EditTextClickListener(WAEditText editText) {
        this.editText = editText;
    }

    public void onClick(View view) {
        if (!editText.busy) {
            editText.input.setCursorVisible(true);
            Drawable drawable = editText.getResources().getDrawable(R.drawable.search_icon_focus);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.input.setCompoundDrawables(drawable, null, null, null);
            editText.input.setBackgroundResource(R.drawable.search_area_focus);
            editText.searchState.setState(1);
        }
        editText.refreshState();
        // Reset whichever branch ran, so busy skips only one tap.
        editText.busy = false;
    }
}
