/*
 * Drives SearchBarView inside a bare AppCompatActivity. setup() names the history preferences file
 * "hist" and records each callback. A non-null list is the history to display; otherwise the
 * callback is a search, stored as where:query. One test types seven queries with Enter and reads
 * the history back; the other feeds text through the voice popup.
 */
package wa.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wa.android.u8.orderandproduct.R;

@RunWith(RobolectricTestRunner.class)
public class SearchBarViewTest {
    private AppCompatActivity activity;
    private SearchBarView bar;
    private final List<String> searches = new ArrayList<>();
    private List<String> history;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        bar = new SearchBarView(activity, null);
        activity.setContentView(bar);
        bar.setup("hist", "hint", (where, list, query) -> {
            if (list != null)
                history = new ArrayList<>(list);
            else
                searches.add(where + ":" + query);
        });
    }

    @Test
    public void historyKeepsTheFiveNewestSearchesNewestFirst() {
        EditText edit = bar.findViewById(R.id.searchtext);
        // Seven searches with a repeated b keep five distinct queries, newest first: a is pushed
        // out and the second b takes no extra slot.
        for (String query : new String[]{"a", "b", "b", "c", "d", "e", "f"}) {
            edit.setText(query);
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        // Enter searches report where code 2, as the last entry shows.
        assertEquals("2:f", searches.get(searches.size() - 1));
        edit.performClick(); // the click right after an Enter search is skipped once
        // This second click opens the history, which arrives through the callback as a list.
        edit.performClick();
        // A fixed entry follows the five queries.
        assertEquals(List.of("f", "e", "d", "c", "b", "全部"), history);
    }

    @Test
    public void spokenTextIsSearchedAndKept() {
        // The test seeds the text that the popup's input button brings in, so no real speech is
        // recognised.
        activity.getSharedPreferences("wxvoice", 0).edit().putString("speech", "发货单").commit();
        bar.findViewById(R.id.voiceicon).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.button_input).performClick();
        popup.findViewById(R.id.button_ok).performClick();
        assertEquals(List.of("2:发货单"), searches);
        // The newest query is stored under key 1 in the preferences file named in setup().
        assertEquals("发货单", activity.getSharedPreferences("hist", 0).getString("1", null));
    }
}
