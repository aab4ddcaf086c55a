/*
 * Checks that ReferenceSelectActivity recovers from a failed page request. The server address in
 * the COMMON preferences points at a port with no listener, so every load fails. The test calls
 * the list's private scroll listener as if the list were scrolled to its end. It then checks that
 * the header row moves from the loading text back to the pull text and that startLine falls back.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import static org.junit.Assert.assertEquals;
import static wa.android.shipments.activity.Screens.waitFor;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wa.android.common.view.WALoadListView;
import wa.android.u8.orderandproduct.R;

@RunWith(RobolectricTestRunner.class)
public class ReferenceSelectActivityTest {

    @Test
    public void aFailedPageEndsTheLoadingAndIsAskedForAgain() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once gives a port that was just free and now
        // has no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("COMMON", 0).edit()
                .putString("SERVER_ADDRESS", "http://127.0.0.1:" + closed).commit();
        ReferenceSelectActivity a = Robolectric.buildActivity(ReferenceSelectActivity.class,
                new Intent().putExtra("productId", "PR01").putExtra("freetermid", "F1")).setup().get();
        // The first page fails too; waiting for the progress dialog to close makes sure that
        // request has ended before the scroll.
        waitFor(() -> !a.progressDialog.isShowing());
        WALoadListView list = (WALoadListView) a.findViewById(R.id.ReferenceSelect_loadlistview);
        // Row 0 of the adapter is the header whose text follows the load state.
        TextView header = (TextView) list.getAdapter().getView(0, null, list);
        // scrolled to its end: the next page is asked for, fails, and the list can load again
        java.lang.reflect.Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
        // mOnScrollListener is a private AbsListView field with no getter, so it is read by
        // reflection and called directly with SCROLL_STATE_IDLE.
        scroll.setAccessible(true);
        ((AbsListView.OnScrollListener) scroll.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(a.getString(R.string.loadlist_loading), header.getText().toString());
        // startLine moves from 1 to 26 while the next page is requested, and returns to 1 once
        // that request fails.
        assertEquals(26, a.startLine);
        waitFor(() -> !a.progressDialog.isShowing());
        assertEquals(a.getString(R.string.loadlist_pull), header.getText().toString());
        assertEquals(1, a.startLine);
    }
}
