/*
 * Provides a search bar: an edit field with clear, cancel and voice buttons, plus a short search
 * history kept in SharedPreferences. The constructor inflates the bar. setup must be called next
 * to store the search listener, create the history list and attach the click, key and text
 * listeners, each of which is given this view and the history name. performSearch works out the
 * query, resets the field's look and reports the query to the listener. saveHistory records the
 * current text as the newest of at most five entries.
 */
package wa.android.common.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.u8.orderandproduct.R;

public class SearchBarView extends LinearLayout {
    Context context;
    EditText searchEdit;
    Button cancelButton;
    TextView voiceButton;
    OnSearchListener searchListener;
    ArrayList<String> history;
    /**
     * A history entry or typed text equal to this keyword searches with an empty query.
     */
    String allKeyword = "全部";
    boolean busy = false;
    private LayoutInflater inflater;
    private String queryText;
    private TextView clearButton;

    public SearchBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.searchbar_main, null);
        RelativeLayout barView = (RelativeLayout) container.findViewById(R.id.bar_view);
        // Detaches bar_view from its inflated parent so it can be added to this layout, because a
        // view that already has a parent cannot be added again.
        container.removeAllViews();
        searchEdit = (EditText) barView.findViewById(R.id.searchtext);
        cancelButton = (Button) barView.findViewById(R.id.cancelbtn);
        voiceButton = (TextView) barView.findViewById(R.id.voiceicon);
        clearButton = (TextView) barView.findViewById(R.id.clearicon);
        updateClearIcon();
        addView(barView);
    }

    final void updateClearIcon() {
        // The clear icon is shown only while the field has text.
        if (searchEdit.getText().toString().equals("")) {
            clearButton.setBackgroundResource(0);
            // Invisible rather than gone, so the icon's space stays reserved.
            clearButton.setVisibility(INVISIBLE);
        } else {
            clearButton.setBackgroundResource(R.drawable.deleteicon);
            clearButton.setVisibility(VISIBLE);
        }
    }

    void saveHistory(final String histJsonName) {
        SharedPreferences prefs = context.getSharedPreferences(histJsonName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        List<String> temp = new ArrayList<String>();
        // Entries live under the keys "1" to "5", newest first, and missing keys read as null.
        temp.add(prefs.getString("1", null));
        temp.add(prefs.getString("2", null));
        temp.add(prefs.getString("3", null));
        temp.add(prefs.getString("4", null));
        temp.add(prefs.getString("5", null));
        String searchText = searchEdit.getText().toString();
        // The current text is prepended unless it is empty, equals the newest entry, or equals
        // allKeyword while the history is empty. Older duplicates are not removed.
        if (!(searchText.equals("") || (temp.get(0) != null && searchText.equals(temp.get(0))) || (temp
                .get(0) == null && searchText.equals(allKeyword)))) {
            temp.add(0, searchText);
        }
        // Rewriting from scratch drops the sixth entry. For example, stored a,b,c,d,e plus a
        // search for f gives f,a,b,c,d under keys 1 to 5.
        editor.clear();
        editor.putString("all", allKeyword);
        // Stops at the first null, so the stored keys stay contiguous from "1".
        for (int i = 1; i <= 5 && temp.get(i - 1) != null; i++) {
            editor.putString(Integer.valueOf(i).toString(), temp.get(i - 1));
        }
        // commit writes synchronously before returning.
        editor.commit();
    }

    public void performSearch(final int pos, final int where) {
        InputMethodManager inputMan = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMan.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        searchEdit.setCompoundDrawables(drawable, null, null, null);
        searchEdit.setBackgroundResource(R.drawable.search_area_normal);
        // A pos above -1 picks a saved history entry, so history must hold that index.
        if (pos > -1) {
            if (history.get(pos).equals(allKeyword)) {
                queryText = "";
            } else {
                queryText = history.get(pos);
            }
        } else if (searchEdit.getText().toString().equals(allKeyword)) {
            queryText = "";
        } else if (where != 0) {
            queryText = searchEdit.getText().toString();
        }
        searchEdit.setText(queryText);
        searchEdit.setCursorVisible(false);
        cancelButton.setVisibility(GONE);
        // searchListener is set only by setup, so setup must run before any search. The list
        // argument passed here is always null.
        searchListener.onSearch(where, null, queryText);
    }

    public void moveCursorToEnd(final EditText editText) {
        if (editText != null) {
            CharSequence text = editText.getText();
            if (text instanceof Spannable) {
                // Only Spannable text can hold a selection; any other text is left as it is.
                Selection.setSelection((Spannable) text, text.length());
            }
        }
    }

    public void setup(final String historyName, final String foudnTextPrompt, final OnSearchListener _searchListener) {
        searchListener = _searchListener;
        history = new ArrayList<String>();
        searchEdit.setHint(foudnTextPrompt);
        searchEdit.requestFocus();
        searchEdit.setCursorVisible(false);
        searchEdit.addTextChangedListener(getTextWatcher());
        searchEdit.setOnClickListener(new SearchFocusClickListener(this, historyName));
        searchEdit.setOnKeyListener(new SearchKeyListener(this, historyName));
        cancelButton.setOnClickListener(new SearchCancelClickListener(this));
        voiceButton.setOnClickListener(new SearchVoiceClickListener(this, historyName));
        clearButton.setOnClickListener(new SearchClearClickListener(this, historyName));
    }

    public TextWatcher getTextWatcher() {
        return new SearchTextWatcher(this);
    }

    public void setText(final String text) {
        searchEdit.setText(text);
    }

    public interface OnSearchListener {
        void onSearch(int where, ArrayList<String> arrayList, String str);
    }
}
