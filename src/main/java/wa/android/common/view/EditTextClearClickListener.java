/*
 * Clears a WAEditText's input field on click. If the field was not marked focused, it also gives
 * the input its focused search icon and background and sets search state 1. It then refreshes the
 * state and resets the focused flag.
 */
package wa.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import wa.android.u8.orderandproduct.R;

class EditTextClearClickListener implements View.OnClickListener {
    final WAEditText editText;

    EditTextClearClickListener(WAEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
    	editText.input.setText("");
        if(!editText.focused)
        {
        	editText.input.setCursorVisible(true);
        	Drawable searchIcon = editText.getResources().getDrawable(R.drawable.search_icon_focus);
        	searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());
        	editText.input.setCompoundDrawables( searchIcon, null, null, null );
        	editText.input.setBackgroundResource(R.drawable.search_area_focus);
        	editText.searchState.setState(1);
        }
        editText.refreshState();
        // Reset after refreshState, so the next clear again applies the focused look.
        editText.focused=false;
    }

}
