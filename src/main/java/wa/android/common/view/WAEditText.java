package wa.android.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.u8.orderandproduct.R;

/**
 * Search box of the product search: the searchbar_main field with its voice and clear icons. It
 * tells its OnSearchStateListener the search states: 1 when it is tapped or cleared (show the
 * history), 2 after a voice input, 3 after Enter on a non-empty text.
 */
public class WAEditText extends LinearLayout {
    EditText input;
    /** The voice input popup is shown over this view's window. */
    View parentView;
    boolean busy;
    /** Set when Enter submitted the text; a clear then skips the focused look. */
    boolean focused;
    final SearchState searchState = new SearchState();
    private TextView clearIcon;
    private OnSearchStateListener stateListener;

    public WAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.searchbar_main, this, true);
        parentView = this;
        input = (EditText) findViewById(R.id.searchtext);
        clearIcon = (TextView) findViewById(R.id.clearicon);
        input.setCursorVisible(false);
        input.setOnClickListener(new EditTextClickListener(this));
        input.setOnKeyListener(new EditTextKeyListener(this));
        clearIcon.setOnClickListener(new EditTextClearClickListener(this));
        findViewById(R.id.voiceicon).setOnClickListener(new EditTextVoiceClickListener(this));
        refreshState();
    }

    /** Shows the clear icon while there is text. */
    final void refreshState() {
        // Invisible rather than gone, so the icon keeps its space.
        clearIcon.setVisibility(input.getText().length() == 0 ? INVISIBLE : VISIBLE);
    }

    /**
     * The resting look after a search: normal icon and background, no cursor, no keyboard.
     */
    final void updateState() {
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        input.setCompoundDrawables(drawable, null, null, null);
        input.setBackgroundResource(R.drawable.search_area_normal);
        input.setCursorVisible(false);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /** Puts the cursor after the text. */
    final void applyText(EditText edit) {
        edit.setSelection(edit.getText().length());
    }

    public void clearSearchFocus() {
        updateState();
        input.clearFocus();
    }

    public void resetState() {
        focused = false;
        clearSearchFocus();
        refreshState();
    }

    public Editable getText() {
        return input.getText();
    }

    public void setText(String text) {
        input.setText(text);
        refreshState();
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setFocusStateListener(OnSearchStateListener listener) {
        stateListener = listener;
    }

    final class SearchState {
        void setState(int state) {
            if (stateListener != null) {
                stateListener.onSearchStateChanged(state);
            }
        }
    }

    public interface OnSearchStateListener {
        void onSearchStateChanged(int state);
    }
}
